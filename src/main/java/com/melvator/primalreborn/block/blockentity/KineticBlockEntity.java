package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.KineticTiered;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Server-side kinetics network of torque sources, transmitters and consumers,
 * joined by connecting faces or mutual remote links.
 *
 * <ul>
 *   <li><b>Capacity</b>: the lowest-capacity block <b>caps</b> the transmitted
 *       torque below the produced torque; the excess is discarded
 *       (see {@link #getWastedTorque()}).</li>
 *   <li><b>Aggregate load</b>: efficiency is transmitted torque over total load
 *       ({@link #getEfficiency()}); an oversized load simply runs slower.</li>
 * </ul>
 *
 * <p>Network values are only reported while fresh, i.e. recomputed within the
 * last {@link #STALE_AFTER_TICKS} ticks.
 */
public abstract class KineticBlockEntity extends BlockEntity {
    public static final BooleanProperty SPINNING = BooleanProperty.create("spinning");

    public static final int MAX_NETWORK_SIZE = 128;
    /** Network speed at full efficiency. */
    public static final float NETWORK_SPEED = 16.0F;
    /** Cap on efficiency and on the work steps gained per tick. */
    public static final float MAX_SPEEDUP = 3.0F;
    private static final long STALE_AFTER_TICKS = 40L;

    private boolean dismantled = false;

    private float networkSpeed = 0.0F;
    private int networkTorque = 0;
    /**
     * Starts far in the past so the network reads as stale until the first recompute.
     */
    private long lastUpdateTick = -1000L;

    private int networkLoad = 0;
    /**
     * Integer.MAX_VALUE stands for "no limit" throughout.
     */
    private int networkCapacity = Integer.MAX_VALUE;
    private int networkRawTorque = 0;
    private int networkNodes = 0;
    private int networkSources = 0;
    private int networkConsumers = 0;
    /** Description id of the lowest-capacity block, empty when no block has a finite capacity. */
    private String bottleneckKey = "";
    private float networkEfficiency = 1.0F;

    /** Fixed-point accumulator for {@link #workSteps()} (fractional progress carries). */
    private float workRemainder = 0.0F;

    protected KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract boolean connectsTo(Direction side);

    /**
     * Positions exchanging torque across empty space (axles). The link MUST be
     * reciprocal (both sides list each other): the flood-fill walks only
     * mutual links, so a one-way declaration is ignored.
     */
    protected List<BlockPos> remoteLinks() {
        return List.of();
    }

    /** Torque this block contributes when running (0 = consumer). */
    protected int producedTorque(Level level) {
        return 0;
    }

    /** Torque this block draws when running (0 = source/transmitter). */
    protected int consumedTorque(Level level) {
        return 0;
    }

    /** Max torque this block can transmit at once; unlimited unless the block is tiered. */
    protected int torqueCapacity() {
        return getBlockState().getBlock() instanceof KineticTiered tiered
                ? tiered.tier().capacity() : Integer.MAX_VALUE;
    }

    // ===== live views =====

    private boolean isFresh() {
        // Every network getter returns a neutral value (0, MAX_VALUE or "") once this is false.
        return level != null && level.getGameTime() - lastUpdateTick <= STALE_AFTER_TICKS;
    }

    public float getSpeed() {
        return isFresh() ? networkSpeed : 0.0F;
    }

    public int getTorque() {
        return isFresh() ? networkTorque : 0;
    }

    public int getLoad() {
        return isFresh() ? networkLoad : 0;
    }

    /** Work rate vs demand, where 1 = exactly enough, &gt;1 = spare capacity, &lt;1 = slowed. */
    public float getEfficiency() {
        return isFresh() ? networkEfficiency : 0.0F;
    }

    public int getTorqueCapacity() {
        return isFresh() ? networkCapacity : Integer.MAX_VALUE;
    }

    public boolean isTorqueCapped() {
        return isFresh() && networkRawTorque > networkCapacity;
    }

    /** Produced torque the weakest block discards; 0 when capacity isn't limiting. */
    public int getWastedTorque() {
        return isFresh() ? Math.max(0, networkRawTorque - networkCapacity) : 0;
    }

    public boolean isOverloaded() {
        return isFresh() && networkTorque > 0 && networkLoad > networkTorque;
    }

    /**
     * Fixed-point work multiplier: 0 = stalled this tick, 1 = normal, &gt;1 = up to
     * {@link #MAX_SPEEDUP} work steps. An under-fed machine works proportionally slower.
     */
    protected int workSteps() {
        float eff = getEfficiency();
        // A stalled tick keeps the remainder for later.
        if (eff <= 0.0F) {
            return 0;
        }
        // Per-tick gain is capped at MAX_SPEEDUP.
        workRemainder += Math.min(MAX_SPEEDUP, eff);
        // Example: efficiency 0.5 gives 0 steps, then 1, so work happens every other tick.
        // Efficiency 2.5 gives 2 steps, then 3 from the carried 0.5.
        int steps = (int) workRemainder;
        workRemainder -= steps;
        return steps;
    }

    /**
     * Overload reaction: every 40 ticks an overloaded block plays a sound and
     * puffs smoke.
     */
    protected void overloadEffects(Level level, BlockPos pos) {
        if (!isOverloaded()) {
            return;
        }
        // Keyed to game time, so all overloaded blocks react on the same tick.
        if (level.getGameTime() % 40L != 0L) {
            return;
        }
        if (level instanceof ServerLevel server) {
            // A null player means no one is excluded from hearing the sound.
            level.playSound(null, pos, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 0.6F, 0.4F);
            server.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.95,
                    pos.getZ() + 0.5, 3, 0.2, 0.05, 0.2, 0.01);
        }
    }

    public int getNetworkNodes() {
        return isFresh() ? networkNodes : 0;
    }

    public int getNetworkSources() {
        return isFresh() ? networkSources : 0;
    }

    public int getNetworkConsumers() {
        return isFresh() ? networkConsumers : 0;
    }

    /** The lowest-capacity block's name key, or "" when no block has a finite capacity. */
    public String getBottleneckKey() {
        return isFresh() ? bottleneckKey : "";
    }

    /** Produced torque before any capacity cap. */
    public int getRawTorque() {
        return isFresh() ? networkRawTorque : 0;
    }

    // ===== per-block values =====

    public int getOwnProduction(Level level) {
        return producedTorque(level);
    }

    public int getOwnConsumption(Level level) {
        return consumedTorque(level);
    }

    public int getOwnCapacity() {
        return torqueCapacity();
    }

    private void applyNetwork(float speed, int torque, int load, float efficiency, int capacity,
                              int rawTorque, int nodes, int sources, int consumers,
                              String bottleneck, long nowTick) {
        this.networkNodes = nodes;
        this.networkSources = sources;
        this.networkConsumers = consumers;
        this.bottleneckKey = bottleneck;
        this.networkSpeed = speed;
        this.networkTorque = torque;
        this.networkCapacity = capacity;
        this.networkRawTorque = rawTorque;
        this.networkLoad = load;
        this.networkEfficiency = efficiency;
        this.lastUpdateTick = nowTick;

    }

    // ===== network build + recompute =====

    /**
     * All kinetic block entities joined to {@code start} (BFS, capped at
     * {@link #MAX_NETWORK_SIZE}). Adjacent joins need both sides to connect;
     * {@link #remoteLinks} joins must be mutual and the target loaded.
     */
    public static List<KineticBlockEntity> collectNetwork(Level level, BlockPos start) {
        List<KineticBlockEntity> network = new ArrayList<>();
        // A dismantled root yields an empty network, which makes updateNetwork do nothing.
        if (!(level.getBlockEntity(start) instanceof KineticBlockEntity root) || root.dismantled) {
            return network;
        }
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<KineticBlockEntity> frontier = new ArrayDeque<>();
        // Positions are stored immutable so that entries in the visited set cannot change later.
        visited.add(start.immutable());
        frontier.add(root);
        // The cap limits nodes taken from the queue. Queued blocks past 128 are left out of this
        // network's totals and are not updated.
        while (!frontier.isEmpty() && network.size() < MAX_NETWORK_SIZE) {
            KineticBlockEntity current = frontier.poll();
            network.add(current);
            for (Direction side : Direction.values()) {
                if (!current.connectsTo(side)) {
                    continue;
                }
                BlockPos neighborPos = current.getBlockPos().relative(side);
                if (visited.contains(neighborPos)) {
                    continue;
                }
                if (level.getBlockEntity(neighborPos) instanceof KineticBlockEntity neighbor && !neighbor.dismantled
                        && neighbor.connectsTo(side.getOpposite())) {
                    visited.add(neighborPos.immutable());
                    frontier.add(neighbor);
                }
            }
            // Remote links count only when mutual and the target is loaded.
            for (BlockPos link : current.remoteLinks()) {
                if (visited.contains(link) || !level.isLoaded(link)) {
                    continue;
                }
                if (level.getBlockEntity(link) instanceof KineticBlockEntity remote && !remote.dismantled
                        && remote.remoteLinks().contains(current.getBlockPos())) {
                    visited.add(link.immutable());
                    frontier.add(remote);
                }
            }
        }
        return network;
    }

    /**
     * Recompute the network containing {@code anyNode}: aggregate torque,
     * bottleneck-capped transmit, efficiency-scaled speed, then sync the
     * SPINNING property of every block.
     */
    public static void updateNetwork(Level level, BlockPos anyNode) {
        List<KineticBlockEntity> nodes = collectNetwork(level, anyNode);
        if (nodes.isEmpty()) {
            return;
        }
        int rawTorque = 0;
        int load = 0;
        int capacity = Integer.MAX_VALUE;
        int sources = 0;
        int consumers = 0;
        String bottleneckKey = "";
        for (KineticBlockEntity node : nodes) {
            int produced = node.producedTorque(level);
            int consumed = node.consumedTorque(level);
            rawTorque += produced;
            load += consumed;
            if (produced > 0) {
                sources++;
            }
            if (consumed > 0) {
                consumers++;
            }
            int nodeCapacity = node.torqueCapacity();
            // Strict less-than keeps the first block found when capacities tie. If every capacity
            // is unlimited, the key stays "".
            if (nodeCapacity < capacity) {
                capacity = nodeCapacity;
                bottleneckKey = node.getBlockState().getBlock().getDescriptionId();
            }
        }
        // The weakest block caps the transmitted torque.
        int torque = Math.min(rawTorque, capacity);
        // Efficiency is torque over load, capped at MAX_SPEEDUP; speed
        // saturates at NETWORK_SPEED once efficiency reaches 1.
        float efficiency = load <= 0 ? 1.0F : Math.min(MAX_SPEEDUP, (float) torque / load);
        // With no torque the network is still, even though efficiency reads 1.
        float speed = torque > 0 ? NETWORK_SPEED * Math.min(1.0F, efficiency) : 0.0F;
        long now = level.getGameTime();

        // Every node gets identical totals, so any member can report network-wide values.
        for (KineticBlockEntity node : nodes) {
            node.applyNetwork(speed, torque, load, efficiency, capacity, rawTorque,
                    nodes.size(), sources, consumers, bottleneckKey, now);
            node.syncSpinState(level, speed > 0.0F);
        }
    }

    protected void syncSpinState(Level level, boolean spinning) {
        BlockState state = getBlockState();
        // Blocks without the property are skipped. An unchanged value triggers no block update.
        if (state.hasProperty(SPINNING) && state.getValue(SPINNING) != spinning) {
            level.setBlock(worldPosition, state.setValue(SPINNING, spinning), Block.UPDATE_ALL);
        }
    }

    /**
     * Stops the spin animation once the network speed is zero or has gone stale.
     */
    public void stopIfStale(Level level) {
        if (getSpeed() <= 0.0F) {
            syncSpinState(level, false);
        }
    }

    // ===== lifecycle =====

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null || level.isClientSide()) {
            return;
        }
        // Mark this block as gone so the neighbouring networks recompute without it.
        dismantled = true;
        try {
            for (Direction side : Direction.values()) {
                if (!connectsTo(side)) {
                    continue;
                }
                BlockPos neighborPos = pos.relative(side);
                if (level.getBlockEntity(neighborPos) instanceof KineticBlockEntity neighbor
                        && neighbor.connectsTo(side.getOpposite())) {
                    // Each connected neighbour is recomputed separately because removal may split
                    // one network into several. A network still joined elsewhere may be computed
                    // more than once.
                    updateNetwork(level, neighborPos);
                }
            }
            // Remote links touch no block face, so their networks are
            // refreshed directly.
            for (BlockPos link : remoteLinks()) {
                if (level.isLoaded(link) && level.getBlockEntity(link) instanceof KineticBlockEntity remote
                        && remote.remoteLinks().contains(pos)) {
                    updateNetwork(level, link);
                }
            }
        } finally {
            // Cleared in finally so the flag never outlives the recompute, even if it throws.
            dismantled = false;
        }
    }
}
