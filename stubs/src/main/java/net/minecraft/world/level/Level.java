// Stand-in for the host class net.minecraft.world.level.Level: one map-backed world - block states (air by
// default), block entities, entities, game and day time, weather, a seeded random, scheduled block ticks,
// heightmaps and light computed from the map, biomes from a per-position provider.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Level extends AttachmentHolder implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    protected final Map<Long, BlockState> blocks;
    protected final Map<Long, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    private final Set<Long> lightSources;
    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    protected final RandomSource random;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    private Function<BlockPos, Holder<Biome>> biomes = p -> null;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
        this.blocks = new HashMap<>();
        this.blockEntities = new LinkedHashMap<>();
        this.entities = new ArrayList<>();
        this.lightSources = new HashSet<>();
    }

    /** A client side view of another level's world: the same blocks, block entities and entities (single player). */
    protected Level(Level shared) {
        this.dimension = shared.dimension;
        this.clientSide = true;
        this.random = RandomSource.create(shared.random.nextLong());
        this.blocks = shared.blocks;
        this.blockEntities = shared.blockEntities;
        this.entities = shared.entities;
        this.lightSources = shared.lightSources;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return clientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public void setGameTime(long time) { gameTime = time; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }
    /**
     * Jumps straight between 0 and 1 and ignores partial, as the thunder level below does; the
     * game interpolates these levels between ticks, so rain fades in and out.
     */
    public float getRainLevel(float partial) { return raining ? 1f : 0f; }
    public float getThunderLevel(float partial) { return isThundering() ? 1f : 0f; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public boolean isDarkOutside() { long t = Math.floorMod(dayTime, 24000L); return t >= 13000L && t < 23000L; }
    public boolean isBrightOutside() { return !isDarkOutside(); }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    public DamageSources damageSources() { return new DamageSources(this); }
    @Override public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

    /** Sets where biomes come from (the stand-in's simple per-position provider). */
    public void setBiomeProvider(Function<BlockPos, Holder<Biome>> provider) { biomes = provider; }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return biomes.apply(pos); }

    public boolean isRainingAt(BlockPos pos) {
        if (!isRaining() || !canSeeSky(pos) || getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY()) return false;
        Holder<Biome> b = getBiome(pos);
        return b == null || b.value().getPrecipitationAt(pos, getSeaLevel()) == Biome.Precipitation.RAIN;
    }

    /* ---- blocks ---- */

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Only neighbour shapes are refreshed here, and flags are read just for the known-shape
        // bit; the game also updates light, calls neighbour change hooks and sends the change to
        // clients as the flags ask.
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        if (state.getLightEmission() > 0) lightSources.add(key); else lightSources.remove(key);
        BlockEntity oldBe = blockEntities.get(key);
        if (oldBe != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            oldBe.preRemoveSideEffects(pos, old);
            oldBe.setRemoved();
            blockEntities.remove(key);
        } else if (oldBe != null) {
            oldBe.setBlockState(state);
        }
        if (old.getBlock() != state.getBlock() && this instanceof ServerLevel sl) old.getBlock().onRemovedFrom(old, sl, pos);
        if (state.getBlock() instanceof EntityBlock eb && !blockEntities.containsKey(key)) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (old.getBlock() != state.getBlock()) state.getBlock().onPlacedIn(state, this, pos, old);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) updateNeighbourShapes(pos, state);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (ns.isAir()) continue;
            BlockState updated = ns.getBlock().updateShapeFor(ns, this, this, n, d.getOpposite(), pos, state, random);
            if (updated != ns) setBlock(n, updated, Block.UPDATE_ALL);
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).isSource() ? getFluidState(pos).getType().defaultFluidState().createLegacyBlock() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        blockEntities.put(be.getBlockPos().asLong(), be);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /**
     * These three do nothing here; the game sends the block change to clients, notifies the six
     * neighbours of a change, and runs or queues the block event.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void updateNeighborsAt(BlockPos pos, Block block) {}
    public void blockEvent(BlockPos pos, Block block, int type, int data) {}

    /** Runs every block entity's ticker once, as a level tick does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    /* ---- redstone: a neighbour that is a signal source, or a powered neighbour ---- */

    public int getSignal(BlockPos pos, Direction dir) {
        BlockState s = getBlockState(pos);
        return s.getBlock().signalOf(s, this, pos, dir);
    }

    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }

    /* ---- heightmaps and light, computed from the map ---- */

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState s = getBlockState(p.set(x, y, z));
            if (s.isAir()) continue;
            if (type.isOpaque(s)) return y + 1;
        }
        return getMinY();
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // Any non-air block that does not let sky through cuts sky light to 0 at once; the
            // game lowers it step by step through blocks such as water or leaves.
            for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
                BlockState s = getBlockState(p.set(pos.getX(), y, pos.getZ()));
                if (!s.isAir() && !s.getBlock().letsSkyThrough(s)) return 0;
            }
            return 15;
        }
        int best = 0;
        // Block light here is the strongest emission minus Manhattan distance, even through walls;
        // the game spreads light only through non-opaque blocks.
        for (long key : lightSources) {
            BlockPos src = BlockPos.of(key);
            best = Math.max(best, getBlockState(src).getLightEmission() - src.distManhattan(pos));
        }
        return Math.max(0, best);
    }

    public int getSkyDarken() {
        long t = Math.floorMod(dayTime, 24000L);
        int darken = t >= 13000L && t < 23000L ? 11 : 0;
        if (isThundering()) darken = Math.max(darken, 5);
        else if (isRaining()) darken = Math.max(darken, 3);
        return darken;
    }

    @Override public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    /** Walks the ray block by block and returns the first block whose shape it meets. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 dir = to.subtract(from);
        double len = dir.length();
        // Samples the ray at points 1/8 block apart, so a shape thinner than that can be stepped
        // over, and always reports the face opposite the ray; the game visits each block the ray
        // crosses and returns the exact hit point and face.
        int steps = (int) Math.ceil(len * 8);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(dir.scale(steps == 0 ? 0 : (double) i / steps));
            BlockPos bp = BlockPos.containing(at.x, at.y, at.z);
            BlockState s = getBlockState(bp);
            boolean fluid = ctx.fluid() != ClipContext.Fluid.NONE && !s.getFluidState().isEmpty()
                    && (ctx.fluid() != ClipContext.Fluid.SOURCE_ONLY || s.getFluidState().isSource());
            VoxelShape shape = ctx.block() == ClipContext.Block.COLLIDER ? s.getCollisionShape(this, bp) : s.getShape(this, bp);
            boolean hit = fluid || (!s.isAir() && shape.toAabbs().stream().anyMatch(b -> b.move(bp).contains(at)));
            if (hit) return new BlockHitResult(at, Direction.getApproximateNearest(-dir.x, -dir.y, -dir.z), bp, false);
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(-dir.x, -dir.y, -dir.z), BlockPos.containing(to.x, to.y, to.z));
    }

    /* ---- entities ---- */

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public Entity getEntity(java.util.UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Player best = null;
        double bestD = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if (d < bestD && (filter == null || filter.test(p))) { best = p; bestD = d; }
        }
        return best;
    }

    /**
     * Ignores creativeCounts and filters nothing; the game filters by it and always leaves out
     * spectators.
     */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeCounts) { return getNearestPlayer(x, y, z, maxDistance, (Predicate<Entity>) null); }
    public Player getNearestPlayer(Entity entity, double maxDistance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, (Predicate<Entity>) null); }

    /* ---- effects the stand-in does not render ---- */

    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /**
     * Sounds, particles, level events, entity events and break progress have no effect here; the
     * game plays them or sends them to nearby clients.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(Player except, int type, BlockPos pos, int data) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
}
