// Stand-in for the host class net.minecraft.nbt.NbtAccounter: only the members the mod calls.
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
