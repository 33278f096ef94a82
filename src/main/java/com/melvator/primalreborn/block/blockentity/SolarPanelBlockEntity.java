package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.electric.ElectricGeneratorBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A solar panel is an FE source that generates with the sun in an open sky.
 *
 * <p>It is one of up to 64 horizontally connected panels that act as a single larger one. The
 * charge is pooled across the whole array: each panel keeps its own buffer, and one master panel
 * presents their sum as the array's battery and spreads every deposit or draw across the members.
 */
public class SolarPanelBlockEntity extends ElectricGeneratorBlockEntity {

    /** Output of one panel in full sun. */
    public static final int MAX_POWER = 16;

    /** Buffer size of one panel. */
    public static final int PANEL_CAPACITY = 6_000;

    /** The most panels counted as one array. */
    public static final int MAX_ARRAY = 64;

    // -------- array cache --------
    // The flood-fill is done once per game-tick and reused across the several public calls below.

    private List<SolarPanelBlockEntity> array = List.of();
    /**
     * The value -1 never matches a game time, so the first call always runs the flood-fill.
     */
    private long arrayStamp = -1L;

    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOLAR_PANEL_BE.get(), pos, state);
    }

    @Override
    public int genKind() {
        return 2;
    }

    @Override
    public int genMax() {
        return MAX_POWER;
    }

    // -------- the array --------

    /** The horizontally-connected panels this one belongs to — at least itself. */
    private List<SolarPanelBlockEntity> array() {
        Level level = getLevel();
        if (level == null) return List.of(this);
        long now = level.getGameTime();
        // The cache is reused within the same game tick. An empty cache forces a new fill.
        if (arrayStamp == now && !array.isEmpty()) return array;

        List<SolarPanelBlockEntity> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        BlockPos start = worldPosition.immutable();
        seen.add(start);
        queue.add(start);
        // The fill covers every connected panel. The sorted set is then cut into groups of
        // MAX_ARRAY, so each panel finds the same group wherever the fill starts.
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // Unloaded chunks are skipped, not loaded, so an array can break at a chunk border.
            if (!level.hasChunkAt(pos)) continue;
            if (!(level.getBlockEntity(pos) instanceof SolarPanelBlockEntity panel) || panel.isRemoved()) continue;
            found.add(panel);
            for (Direction dir : Direction.values()) {
                // Only horizontal neighbours are followed, so stacked panels form separate arrays.
                if (!dir.getAxis().isHorizontal()) continue;
                BlockPos next = pos.relative(dir);
                // The seen set makes sure each position is queued at most once.
                if (seen.add(next)) queue.add(next.immutable());
            }
        }
        // If this panel is not found in the world, it still counts itself, so array() is never
        // empty.
        if (found.isEmpty()) found.add(this);

        // A stable order, so the master and the deposit order do not flip between panels.
        found.sort((a, b) -> Long.compare(a.worldPosition.asLong(), b.worldPosition.asLong()));
        // Every panel of the field gets its group for this tick, so the field is filled once a
        // tick rather than once per panel.
        for (int from = 0; from < found.size(); from += MAX_ARRAY) {
            List<SolarPanelBlockEntity> group = List.copyOf(found.subList(from, Math.min(found.size(), from + MAX_ARRAY)));
            for (SolarPanelBlockEntity panel : group) {
                panel.array = group;
                panel.arrayStamp = now;
            }
        }
        if (arrayStamp != now) {
            // A panel the fill did not reach, one already removed, takes the first group.
            array = found.get(0).array;
            arrayStamp = now;
        }
        return array;
    }

    /** How many panels this one pools with — 1..{@link #MAX_ARRAY}. */
    public int arraySize() {
        return array().size();
    }

    /** Exactly one panel per array — the first in sorted order — answers for the pooled battery. */
    private boolean isMaster() {
        // The master is the first panel in sorted order.
        return array().get(0) == this;
    }

    // -------- its own buffer --------

    @Override
    protected int bufferCapacity() {
        return PANEL_CAPACITY;
    }

    @Override
    protected int bufferChargeRate() {
        return MAX_POWER;
    }

    @Override
    protected int bufferDischargeRate() {
        return MAX_POWER;
    }

    // -------- the battery, pooled --------

    @Override
    public int batteryCapacity() {
        // Only the master reports the pooled values, so the array is counted once. For example, 10
        // panels give 60,000 capacity on the master and 0 on the others.
        return isMaster() ? array().size() * PANEL_CAPACITY : 0;
    }

    @Override
    public int batteryStored() {
        if (!isMaster()) return 0;
        long sum = 0;
        for (SolarPanelBlockEntity panel : array()) sum += panel.bufferStored();
        // The sum is taken as a long and clamped to the int range.
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    @Override
    public int batteryChargeRate() {
        return isMaster() ? array().size() * MAX_POWER : 0;
    }

    @Override
    public int batteryDischargeRate() {
        return isMaster() ? array().size() * MAX_POWER : 0;
    }

    /** Spreads a charge or draw across every panel that can still take or give it. */
    @Override
    public void batteryAdd(int amount) {
        if (amount == 0) return;
        boolean charge = amount > 0;
        // Positive amounts charge the panels and negative amounts draw from them.
        int remaining = Math.abs(amount);
        List<SolarPanelBlockEntity> pool = new ArrayList<>(array());
        while (remaining > 0 && !pool.isEmpty()) {
            // The share is at least 1, so a remainder smaller than the pool still gets placed. For
            // example, 100 over 3 panels gives 33 each, then 1 left for the first panel.
            int share = Math.max(1, remaining / pool.size());
            var it = pool.iterator();
            while (it.hasNext() && remaining > 0) {
                SolarPanelBlockEntity panel = it.next();
                int asked = Math.min(share, remaining);
                int took = Math.abs(panel.bufferAdd(charge ? asked : -asked));
                remaining -= took;
                // A panel that moves less than it was asked is dropped from the pool. When the
                // pool empties, whatever remains is not reported back.
                if (took < asked) it.remove();    // full on charge, empty on discharge
            }
        }
    }

    // -------- the generator --------

    @Override
    public int genUnits() {
        return array().size();
    }

    @Override
    public int genDisplayMax() {
        return array().size() * MAX_POWER;
    }

    /** The array's output: the sum of every panel's own supply. */
    @Override
    public int genOutput() {
        Level level = getLevel();
        if (level == null) return 0;
        int total = 0;
        // The output is the sum of every panel's own supply, not this panel's reading times the
        // array size.
        for (SolarPanelBlockEntity panel : array()) total += panel.supply(level);
        return total;
    }

    @Override
    public int genStored() {
        long sum = 0;
        for (SolarPanelBlockEntity panel : array()) sum += panel.bufferStored();
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    @Override
    public int genCapacity() {
        return array().size() * PANEL_CAPACITY;
    }

    @Override
    public int genSourcePercent() {
        List<SolarPanelBlockEntity> panels = array();
        int total = 0;
        for (SolarPanelBlockEntity panel : panels) total += panel.ownSourcePercent();
        // Integer average over the panels. The array always has at least one panel, so there is no
        // division by zero.
        return total / panels.size();
    }

    @Override
    public int genStatus() {
        // Any panel generating with status 0 makes the whole array report 0.
        for (SolarPanelBlockEntity panel : array()) {
            // Only a panel that is actually generating and reports status 0 makes the whole array
            // report 0.
            if (panel.ownStatus() == 0 && panel.ownSourcePercent() > 0) {
                return 0;
            }
        }
        return ownStatus();
    }

    /** A panel's own reading, as opposed to the array-wide values reported by the overrides above. */
    private int ownSourcePercent() {
        return super.genSourcePercent();
    }

    private int ownStatus() {
        return super.genStatus();
    }

    // -------- source --------

    /** Ticks of daylight at the start of each day. */
    private static final long DAYLIGHT_TICKS = 12_000;

    /** Length of one day in ticks. */
    private static final long DAY = 24_000;

    /**
     * How high the sun is: a sine arc over the daylight hours, zero at night. Scaled by 1.8 and
     * clipped at 1, so the hours around midday give full output.
     */
    public static float sunArc(long timeOfDay) {
        // floorMod keeps negative times inside 0..23999.
        long t = Math.floorMod(timeOfDay, DAY);
        if (t >= DAYLIGHT_TICKS) return 0;
        // Because of the 1.8 scale, full output runs from about t = 2,250 to t = 9,750. For
        // example, t = 3,000 gives sin(π/4) · 1.8 ≈ 1.27, clipped to 1.
        return Math.min(1F, (float) Math.sin(Math.PI * t / DAYLIGHT_TICKS) * 1.8F);
    }

    @Override
    protected float computeSource(Level level) {
        // Sky is checked first, so a covered panel reports status 2 even at night.
        if (!level.canSeeSky(worldPosition.above())) {
            setStatus(2);   // no open sky
            return 0F;
        }
        // The sun follows the level's day time, which sleeping and time changes move apart from
        // game time.
        float sun = sunArc(level.getDayTime());
        if (sun <= 0) {
            setStatus(1);   // night
            return 0F;
        }
        // Thunder is checked before rain because a thundering level is also raining. In the other
        // order, thunder would get the rain rate.
        if (level.isThundering()) {
            setStatus(3);   // bad weather
            return sun * 0.1F;
        }
        if (level.isRaining()) {
            setStatus(3);   // bad weather
            return sun / 3F;
        }
        setStatus(0);
        return sun;
    }
}
