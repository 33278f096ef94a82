// Stand-in for the host class net.minecraft.network.chat.Style: colour and formats of a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final Integer color;
    private final Set<ChatFormatting> formats;

    private Style(Integer color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    public Integer getColor() { return color; }
    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }
    public boolean isItalic() { return formats.contains(ChatFormatting.ITALIC); }
    public Style withColor(int rgb) { return new Style(rgb, formats); }
    /**
     * Here a non-colour format such as BOLD is added to the formats and RESET clears the style.
     * The real withColor(ChatFormatting) takes only the format's colour and clears the colour for
     * a non-colour format.
     */
    public Style withColor(ChatFormatting f) { return applyFormats(f); }
    /**
     * Here and in withItalic, null turns the format off. In the real Style, null leaves the format
     * unset so that it is inherited.
     */
    public Style withBold(Boolean b) { return with(ChatFormatting.BOLD, Boolean.TRUE.equals(b)); }
    public Style withItalic(Boolean b) { return with(ChatFormatting.ITALIC, Boolean.TRUE.equals(b)); }

    private Style with(ChatFormatting f, boolean on) {
        Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
        s.addAll(formats);
        if (on) s.add(f); else s.remove(f);
        return new Style(color, s);
    }

    public Style applyFormats(ChatFormatting... fs) {
        Integer c = color;
        Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
        s.addAll(formats);
        for (ChatFormatting f : fs) {
            if (f == ChatFormatting.RESET) { c = null; s.clear(); }
            else if (f.isColor()) c = f.getColor();
            else s.add(f);
        }
        return new Style(c, s);
    }
}
