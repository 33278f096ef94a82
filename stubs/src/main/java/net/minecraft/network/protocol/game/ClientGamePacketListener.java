// Stand-in for the host interface net.minecraft.network.protocol.game.ClientGamePacketListener: the client's game listener.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
