// Stand-in for the host class net.minecraft.nbt.FloatTag: only the members the mod calls.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    public byte getId() { return TAG_FLOAT; }

    public FloatTag copy() { return this; }

    public Number box() { return value; }
}
