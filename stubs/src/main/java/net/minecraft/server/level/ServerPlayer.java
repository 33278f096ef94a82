// Stand-in for the host class net.minecraft.server.level.ServerPlayer: the server's player, with menus and advancements.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;

/**
 * The game has no such hook; the real server player instead sends the client an open-screen
 * packet, which also carries the extra data for NeoForge menus.
 */
public class ServerPlayer extends Player {
    /** Where the host's client half plugs in: told of every menu the server opens (with the extra data writer). */
    public interface MenuListener {
        void opened(ServerPlayer player, AbstractContainerMenu menu, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData);
    }

    public static MenuListener MENU_LISTENER = (player, menu, provider, extraData) -> {};

    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    private final Set<ResourceKey<Recipe<?>>> knownRecipes = new LinkedHashSet<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override
    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (hasContainerOpen()) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        MENU_LISTENER.opened(this, menu, provider, extraData);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (hasContainerOpen()) containerMenu.removed(this);
        super.closeContainer();
    }

    @Override
    public int awardRecipesByKey(List<ResourceKey<Recipe<?>>> keys) {
        int added = 0;
        // Only a set of keys is kept here; the game stores awarded recipes in the player's recipe
        // book and tells the client about them.
        for (ResourceKey<Recipe<?>> k : keys) if (knownRecipes.add(k)) added++;
        return added;
    }

    public Set<ResourceKey<Recipe<?>>> getKnownRecipes() { return knownRecipes; }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) foodData.tick(this);
        if (hasContainerOpen()) {
            if (!containerMenu.stillValid(this)) closeContainer();
            else containerMenu.broadcastChanges();
        }
    }
}
