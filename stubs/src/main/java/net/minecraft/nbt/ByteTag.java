// Stand-in for the host class net.minecraft.nbt.ByteTag: only the members the mod calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    public byte getId() { return TAG_BYTE; }

    public ByteTag copy() { return this; }

    public Number box() { return value; }
}
