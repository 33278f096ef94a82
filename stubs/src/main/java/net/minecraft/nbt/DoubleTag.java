// Stand-in for the host class net.minecraft.nbt.DoubleTag: only the members the mod calls.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public byte getId() { return TAG_DOUBLE; }

    public DoubleTag copy() { return this; }

    public Number box() { return value; }
}
