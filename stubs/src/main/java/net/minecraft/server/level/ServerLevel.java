// Stand-in for the host class net.minecraft.server.level.ServerLevel: the server's side of the shared map-backed
// world; tick() runs scheduled block ticks, random ticks, block-entity tickers and entity ticks (each followed by EntityTickEvent.Post).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private record ScheduledTick(BlockPos pos, Block block, long due, long order) {}

    private final MinecraftServer server;
    private final long seed;
    private final PriorityQueue<ScheduledTick> ticks = new PriorityQueue<>(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
    private long tickOrder;
    /** Chance per stored block per tick of a random tick (the game gives 3 of 4096 blocks a section each tick). */
    public static final float RANDOM_TICK_CHANCE = 3f / 4096f;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.seed = seed;
        net.minecraft.world.level.biome.Biomes.bootstrap(registryAccess());
        var plains = net.minecraft.world.level.biome.Biomes.holder(registryAccess(), net.minecraft.world.level.biome.Biomes.PLAINS);
        setBiomeProvider(pos -> plains);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        ticks.add(new ScheduledTick(pos.immutable(), block, gameTime + Math.max(0, delay), tickOrder++));
    }

    public ServerChunkCache getChunkSource() { return new ServerChunkCache(this); }
    public net.minecraft.world.ticks.LevelTicks<Block> getBlockTicks() { return new net.minecraft.world.ticks.LevelTicks<>(this::hasScheduledTick); }
    public net.minecraft.world.item.crafting.RecipeManager recipeAccess() { return server.getRecipeManager(); }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return ticks.stream().anyMatch(t -> t.pos.equals(pos) && t.block == block);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        return super.addFreshEntity(entity);
    }

    public boolean tryAddFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

    /** One game tick of this level. */
    public void tick() {
        gameTime++;
        dayTime++;
        while (!ticks.isEmpty() && ticks.peek().due <= gameTime) {
            ScheduledTick t = ticks.poll();
            BlockState s = getBlockState(t.pos);
            if (s.is(t.block)) s.tick(this, t.pos, random);
        }
        // The blocks that draw a random tick are picked first (one pass, no copy of the whole world), then ticked.
        List<Long> drawn = new ArrayList<>();
        for (java.util.Map.Entry<Long, BlockState> e : blocks.entrySet())
            if (e.getValue().isRandomlyTicking() && random.nextFloat() < RANDOM_TICK_CHANCE) drawn.add(e.getKey());
        for (Long key : drawn) {
            BlockState s = blocks.get(key);
            if (s != null && s.isRandomlyTicking()) s.randomTick(this, BlockPos.of(key), random);
        }
        tickBlockEntities();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) { entities.remove(e); NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this)); continue; }
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
    }
}
