// Stand-in for the host class net.minecraft.network.chat.MutableComponent: text with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent copyOf(Component c) {
        MutableComponent m = c instanceof MutableComponent mc ? new MutableComponent(mc.literal, mc.key, mc.args) : Component.literal(c.getString());
        m.style = c.getStyle();
        m.siblings.addAll(c.getSiblings());
        return m;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    /** This component's own text: the literal, or the translation with its arguments filled in. */
    public String getContentsString() {
        if (literal != null) return literal;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            // This uses String.format, so any Java format specifier is accepted, a bad one yields
            // the raw pattern, and a missing key with arguments shows them in brackets after the
            // key. The real translatable text parses %s-style placeholders with its own formatter
            // and shows a missing key without its arguments.
            return pattern.equals(key) && shown.length > 0 ? key + java.util.Arrays.toString(shown) : String.format(pattern, shown);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent setStyle(Style s) { style = s; return this; }
    /**
     * This replaces the whole style. The real withStyle(Style) merges the given style over the
     * current one and keeps the fields the argument leaves unset.
     */
    public MutableComponent withStyle(Style s) { style = s; return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    public MutableComponent withStyle(ChatFormatting... formats) { style = style.applyFormats(formats); return this; }
    public MutableComponent withColor(int rgb) { style = style.withColor(rgb); return this; }

    @Override public String toString() { return getString(); }
    /**
     * Two components count as equal whenever their flattened text matches, whatever their style,
     * key or siblings. The real class compares contents, siblings and style.
     */
    @Override public boolean equals(Object o) { return o instanceof Component c && c.getString().equals(getString()); }
    @Override public int hashCode() { return getString().hashCode(); }
}
