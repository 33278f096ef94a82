// Stand-in for the host interface net.minecraft.network.chat.Component: literal and translatable text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    default MutableComponent copy() { return MutableComponent.copyOf(this); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    /**
     * The fallback is dropped, so an untranslated key never shows it. The real component keeps the
     * fallback and shows it when the key has no translation.
     */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return translatable(key, args); }
}
