// Stand-in for the host interface net.minecraft.network.PacketListener: the receiving side of packets.
package net.minecraft.network;

public interface PacketListener {
}
