// Stand-in for the host class net.minecraft.nbt.IntTag: only the members the mod calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    public byte getId() { return TAG_INT; }

    public IntTag copy() { return this; }

    public Number box() { return value; }
}
