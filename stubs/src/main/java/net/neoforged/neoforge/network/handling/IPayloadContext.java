// Stand-in for the host interface net.neoforged.neoforge.network.handling.IPayloadContext: only the members the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** The receiving side's player: the sender on the server, the local player on the client. */
    Player player();

    /** Runs the work now: the loopback delivers on the caller's thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
