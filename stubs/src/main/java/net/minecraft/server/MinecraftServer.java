// Stand-in for the host class net.minecraft.server.MinecraftServer: the levels, the player list, game rules,
// the command dispatcher and a tick counter. tickServer() posts the tick events and ticks levels and players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.commands.WeatherCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();
    private final Path worldDir;
    private int tickCount;

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        // The data the world loads before its levels: data-driven registries, then advancements and recipes.
        net.minecraft.resources.RegistryDataLoader.load(registryAccess());
        advancements.load();
        recipes.load();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        GameRuleCommand.register(commands.getDispatcher());
        WeatherCommand.register(commands.getDispatcher());
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null); }
    public int getTickCount() { return tickCount; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public boolean isSameThread() { return true; }
    public void execute(Runnable task) { task.run(); }

    /** Adds a player to the overworld and the player list, as a login does. */
    public void addPlayer(ServerPlayer player) {
        playerList.getPlayers().add(player);
        player.level().addFreshEntity(player);
    }

    /** One server tick. */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) level.tick();
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
