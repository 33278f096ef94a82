// Stand-in for the host class net.minecraft.nbt.LongTag: only the members the mod calls.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public byte getId() { return TAG_LONG; }

    public LongTag copy() { return this; }

    public Number box() { return value; }
}
