// Stand-in for the host interface net.minecraft.network.protocol.Packet: a message for a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
