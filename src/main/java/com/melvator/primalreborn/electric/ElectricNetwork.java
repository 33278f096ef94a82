package com.melvator.primalreborn.electric;

import com.melvator.primalreborn.block.CopperWireBlock;
import com.melvator.primalreborn.config.PrimalConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ElectricNetwork {
    /**
     * Flood-fill cap on visited positions; blocks past it are not scanned, so they are neither
     * members nor wires and get no port update.
     */
    public static final int MAX_POSITIONS = 512;
    /**
     * Minimum game ticks between two solves of the same network.
     */
    public static final int STEP_TICKS = 10;
    /**
     * Caps dt so a network idle for a long time settles at most 40 ticks of energy in one step.
     */
    private static final int MAX_DT = 40;
    /**
     * With the config multiplier at 1, 100 blocks of run give 0.4 loss.
     */
    private static final double LOSS_PER_BLOCK = 0.004;
    /**
     * Keeps eff at 0.4 or more, so the divisions by eff in step stay finite.
     */
    private static final float MAX_LOSS = 0.6F;
    private static final int OVERLOAD_WARN_STEPS = 2;
    private static final int OVERLOAD_BURN_STEPS = 6;

    private ElectricNetwork() {}

    /**
     * True iff the block at {@code pos} is electric and accepts a wire on face
     * {@code side}.
     */
    public static boolean connects(Level level, BlockPos pos, Direction side) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof ElectricBlock eb && eb.connectsElectric(state, side);
    }

    /** A network member: the electric block entity and where it sits in the world. */
    public record Member(BlockPos pos, ElectricNode node) {}

    /**
     * A network snapshot: its members plus the physical wire they run over.
     * {@code wires} is the copper blocks in the network (their count is
     * wire length); {@code linkLength} is the summed straight-line distance of
     * the long-range links between members. See {@link #wireLength()}.
     */
    public record Scan(List<Member> members, List<BlockPos> wires, double linkLength) {

        /**
         * The network's wire run in blocks: one per wire block plus the
         * Euclidean length of every link.
         */
        public double wireLength() {
            return wires.size() + linkLength;
        }
    }

    /**
     * Flood-fills the connected electric network containing {@code start}
     * and returns its members.
     */
    public static List<Member> collect(Level level, BlockPos start) {
        return scan(level, start).members();
    }

    /**
     * Flood-fills the connected electric network containing {@code start},
     * walking both wire adjacency and node-to-node links.
     *
     * <p>Adjacent electric blocks are connected when both faces accept. While
     * walking, every node's explicit links are followed to their partners and
     * verified reciprocally - a loaded partner that does not hold the link
     * back makes it a ghost, which is dropped here.
     */
    public static Scan scan(Level level, BlockPos start) {
        List<Member> members = new ArrayList<>();
        List<BlockPos> wires = new ArrayList<>();
        double linkLength = 0;
        if (!(level.getBlockState(start).getBlock() instanceof ElectricBlock)) {
            return new Scan(members, wires, 0);
        }
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Positions go into the visited set, so they are stored immutable and their hash cannot
        // change.
        BlockPos first = start.immutable();
        visited.add(first);
        queue.add(first);

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            if (level.getBlockState(pos).getBlock() instanceof CopperWireBlock) {
                wires.add(pos);
            }
            if (level.getBlockEntity(pos) instanceof ElectricNode node) {
                members.add(new Member(pos, node));
            }
            if (level.getBlockEntity(pos) instanceof ElectricNode owner) {
                // Iterates a copy because dropElectricLink below may change this node's list.
                for (BlockPos partnerPos : List.copyOf(owner.electricLinks())) {
                    // An unloaded partner cannot be verified, so its link is neither followed nor
                    // dropped.
                    if (!level.isLoaded(partnerPos)) {
                        continue;
                    }
                    if (level.getBlockEntity(partnerPos) instanceof ElectricNode partner
                            && partner.electricLinks().contains(pos)) {
                        // Count each link once, from its lower end.
                        if (pos.asLong() < partnerPos.asLong()) {
                            // Straight-line length, e.g. a link from (0,0,0) to (3,4,0) adds 5; it
                            // is counted even if the visit cap stops the partner from being
                            // queued.
                            linkLength += Math.sqrt(pos.distSqr(partnerPos));
                        }
                        if (visited.size() < MAX_POSITIONS && !visited.contains(partnerPos)) {
                            BlockPos next = partnerPos.immutable();
                            visited.add(next);
                            queue.add(next);
                        }
                        continue;
                    }
                    // A link without a reciprocal partner is dropped only if that partner was not
                    // already visited in this scan.
                    if (!visited.contains(partnerPos)) {
                        owner.dropElectricLink(partnerPos);
                    }
                }
            }
            for (Direction dir : Direction.values()) {
                if (visited.size() >= MAX_POSITIONS) {
                    break;
                }
                // The face must connect on both sides.
                if (!connects(level, pos, dir)) {
                    continue;
                }
                BlockPos next = pos.relative(dir);
                // isLoaded comes before connects, so unloaded neighbours are never read.
                if (!visited.contains(next) && level.isLoaded(next)
                        && connects(level, next, dir.getOpposite())) {
                    BlockPos immutable = next.immutable();
                    visited.add(immutable);
                    queue.add(immutable);
                }
            }
        }

        return new Scan(members, wires, linkLength);
    }

    /**
     * Rate-limited tick: if {@link #STEP_TICKS} have passed, resolve the
     * whole network and push the state to its ports.
     */
    public static void step(Level level, BlockPos start) {
        // Solving runs only on the server; clients read ports.
        if (level.isClientSide()) return;
        Scan scan = scan(level, start);
        List<Member> members = scan.members();
        if (members.isEmpty()) return;

        long now = level.getGameTime();
        long last = -1;
        int previousOverload = 0;
        // The newest lastStep and highest overload of any member rule the whole network, so calls
        // from every member solve it once per STEP_TICKS and merged networks keep the hottest
        // counter.
        for (Member m : members) {
            last = Math.max(last, m.node().port().lastStep());
            previousOverload = Math.max(previousOverload, m.node().port().overload());
        }
        if (last >= 0 && now - last < STEP_TICKS) {
            return;
        }
        // First step uses STEP_TICKS; otherwise the gap is clamped to 1..MAX_DT, e.g. 25 ticks
        // since the last step gives 25 and 300 gives 40.
        int dt = last < 0 ? STEP_TICKS
                : (int) Math.min(MAX_DT, Math.max(1, now - last));

        long supply = 0;
        long demand = 0;
        int sources = 0;
        int consumers = 0;
        List<ElectricNode> batteries = new ArrayList<>();
        for (Member m : members) {
            ElectricNode node = m.node();
            // Negative rates are clamped to zero.
            int s = Math.max(0, node.supply(level));
            int d = Math.max(0, node.demand(level));
            supply += s;
            demand += d;
            if (s > 0) sources++;
            if (d > 0) consumers++;
            // Any member with capacity counts as a battery, even if it also supplies or demands.
            if (node.batteryCapacity() > 0) batteries.add(node);
        }

        // Transmission loss: each block of wire run leaks a fixed share of
        // the energy riding it, up to a hard ceiling.
        float loss = (float) Math.min(MAX_LOSS,
                scan.wireLength() * LOSS_PER_BLOCK * PrimalConfig.electricLoss());
        float eff = 1f - loss;
        long produced = supply * dt;
        long delivered = (long) (produced * eff);

        // Resolve against the post-loss supply: the energy the run carries
        // serves load first and only the remainder charges.
        long demandNow = demand * dt;
        long toLoad = Math.min(delivered, demandNow);
        // Deficit and spare are never both positive, so a step either discharges or charges
        // batteries, never both.
        long deficit = demandNow - toLoad;
        long spare = delivered - toLoad;

        // A deficit is drawn from the batteries over the same lossy run, so
        // enough is drawn to cover it after loss.
        long tDraw = (long) Math.ceil((double) deficit / eff);
        long drawn = distribute(batteries, Math.min(tDraw, headroom(batteries, dt, false)), dt, false);

        long recovered = (long) (drawn * eff);
        // Only surplus from sources charges, never energy drawn from batteries this step.
        long credit = Math.min(spare, headroom(batteries, dt, true));
        long charged = distribute(batteries, credit, dt, true);

        long served = toLoad + recovered;
        float satisfaction = demandNow > 0 ? (float) served / demandNow : 1f;

        long inStore = 0L;
        long inCap = 0L;
        // Read after the transfers, so this is the post-step storage.
        for (ElectricNode b : batteries) {
            inStore += b.batteryStored();
            inCap += b.batteryCapacity();
        }

        // Physical load: what the sources actually had to emit (load plus
        // battery charge, before loss) over what they produced.
        long sourceEnergy = (long) ((toLoad + charged) / eff);
        float sourceLoad = produced > 0 ? (float) sourceEnergy / produced : 0f;
        boolean energized = supply > 0 || inStore > 0;

        // Per-tick current through the run, e.g. (100 + 0) / 10 = 10.
        int flow = (int) Math.min(Integer.MAX_VALUE, (sourceEnergy + drawn) / dt);
        int overload = updateOverload(previousOverload, flow);

        for (Member m : members) {
            ElectricNode node = m.node();
            // Rounding can push satisfaction or sourceLoad just over 1, so both are clamped; sums
            // are clamped to int.
            node.port().apply(now, Math.min(1f, satisfaction), energized,
                    Math.min(1f, sourceLoad),
                    (int) Math.min(Integer.MAX_VALUE, supply),
                    (int) Math.min(Integer.MAX_VALUE, demand),
                    (int) Math.min(Integer.MAX_VALUE, inStore),
                    (int) Math.min(Integer.MAX_VALUE, inCap),
                    sources, consumers, batteries.size(),
                    flow, Math.round(loss * 100), overload);
        }

        // After every port is written: blocks react to their net with a
        // consistent, final view of it.
        for (Member m : members) {
            m.node().onElectricStep(level);
        }

        if (overload > 0) {
            // Runs after ports and hooks, so they saw this step's counter before any reset.
            overheat(level, scan.wires(), members, overload);
        }
    }

    /**
     * Overcurrent model: a counter that rises each step the network's flow
     * exceeds the wire rating and falls otherwise. The limit is total, not
     * per-branch.
     */
    private static int updateOverload(int current, int flow) {
        // With overload disabled, the counter is forced back to zero.
        if (!PrimalConfig.electricOverload()) {
            return 0;
        }
        // One point per step over rating, one back per step under: two straight over-rating steps
        // smoke, six burn a wire.
        if (flow > PrimalConfig.electricWireRating()) {
            return current + 1;
        }
        return Math.max(0, current - 1);
    }

    private static void overheat(Level level, List<BlockPos> wires, List<Member> members, int overload) {
        // A network with no wire blocks, e.g. links only, never burns; particles need a
        // ServerLevel.
        if (wires.isEmpty() || !(level instanceof ServerLevel server)) {
            return;
        }
        if (overload >= OVERLOAD_WARN_STEPS) {
            BlockPos p = wires.get(level.getRandom().nextInt(wires.size()));
            server.sendParticles(ParticleTypes.SMOKE,
                    p.getX() + 0.5, p.getY() + 0.7, p.getZ() + 0.5, 3, 0.15, 0.1, 0.15, 0.01);
        }
        if (overload >= OVERLOAD_BURN_STEPS) {
            BlockPos p = wires.get(level.getRandom().nextInt(wires.size()));
            server.sendParticles(ParticleTypes.LAVA,
                    p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 6, 0.2, 0.2, 0.2, 0.0);
            level.playSound(null, p, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.8f, 1.6f);
            // Destroyed without drops.
            level.destroyBlock(p, false);
            // The burnt wire resets the heat of the whole network.
            for (Member m : members) {
                // Clears every port, so the next step reads a previous overload of zero.
                m.node().port().resetOverload();
            }
        }
    }

    /** Total energy the batteries can absorb (charging) or release (discharging) this step. */
    private static long headroom(List<ElectricNode> batteries, int dt, boolean charging) {
        long sum = 0;
        for (ElectricNode b : batteries) {
            sum += headroom(b, dt, charging);
        }
        return sum;
    }

    /**
     * One battery's absorb/release room this step: the flow rate over the
     * timestep, bounded by remaining capacity (charging) or stored energy
     * (discharging).
     */
    private static long headroom(ElectricNode battery, int dt, boolean charging) {
        // Long casts keep rate * dt and capacity - stored from overflowing int, e.g. rate 50, dt
        // 10 and 200 free gives 200.
        return charging
                ? Math.max(0, Math.min(battery.batteryCapacity() - (long) battery.batteryStored(),
                (long) battery.batteryChargeRate() * dt))
                : Math.max(0, Math.min(battery.batteryStored(), (long) battery.batteryDischargeRate() * dt));
    }

    /**
     * Hands each battery a share of {@code amount} proportional to its room,
     * then gives the rounding remainder to whichever batteries still have
     * room. Returns the energy actually moved.
     */
    private static long distribute(List<ElectricNode> batteries, long amount, int dt, boolean charging) {
        if (amount <= 0 || batteries.isEmpty()) {
            return 0;
        }
        long total = headroom(batteries, dt, charging);
        if (total <= 0) {
            return 0;
        }
        long toTransfer = Math.min(amount, total);

        long done = 0;
        for (ElectricNode b : batteries) {
            long cap = headroom(b, dt, charging);
            // Floor of a proportional share, e.g. amount 5 over rooms 3 and 3 gives 2 each; the
            // remaining 1 goes in the next lap.
            long share = Math.min(cap, toTransfer * cap / total);
            apply(b, share, charging);
            done += share;
        }
        // Remainder lap: greedy top-up so order is not actually fair but
        // indivisible dust is not stranded.
        long remainder = Math.min(amount, total) - done;
        for (ElectricNode b : batteries) {
            if (remainder <= 0) {
                break;
            }
            // Room is read again, after the first lap's transfer.
            long cap = headroom(b, dt, charging);
            long share = Math.min(remainder, cap);
            apply(b, share, charging);
            done += share;
            remainder -= share;
        }
        return done;
    }

    private static void apply(ElectricNode battery, long amount, boolean charging) {
        if (amount > 0) {
            // Amount never exceeds this battery's headroom, which is bounded by int capacity or
            // stored values, so the int cast keeps it.
            battery.batteryAdd((int) (charging ? amount : -amount));
        }
    }

    /** The chat status lines describing a node's network. */
    public static Component status(Level level, ElectricNode node) {
        ElectricPort port = node.port();
        // A stale port shows the idle message instead of zeros.
        if (!port.isFresh(level)) {
            return Component.translatable("message.primalreborn.electric_idle");
        }
        Component summary = Component.translatable("message.primalreborn.electric_status",
                port.supply(level), port.demand(level), port.stored(level), port.capacity(level),
                Math.round(port.satisfaction(level) * 100f));
        Component line = Component.translatable(
                port.overload() >= OVERLOAD_WARN_STEPS
                        ? "message.primalreborn.electric_overload"
                        : "message.primalreborn.electric_line",
                port.lossPercent(level), port.flow(level), PrimalConfig.electricWireRating());
        return summary.copy().append(Component.literal("\n")).append(line);
    }
}
