// Stand-in for the host class net.minecraft.commands.CommandSourceStack: only the members the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.function.Supplier;

/** Who runs a command: the server itself (no entity) or an entity, usually a player. */
public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandSourceStack.class);
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity) {
        this(server, entity, false);
    }

    private CommandSourceStack(MinecraftServer server, Entity entity, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, entity, true); }

    /**
     * allowLogging is ignored in this stub; when it is true, the game also relays the message to
     * operators and to the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) tell(message.get());
    }

    public void sendFailure(Component message) {
        // This stub sends the message unstyled, while the game colours failure messages red.
        if (!silent) tell(message);
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else LOGGER.info("[command] {}", message.getString());
    }
}
