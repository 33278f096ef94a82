package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ElectricPumpBlock;
import com.melvator.primalreborn.block.IrrigationChannelBlock;
import com.melvator.primalreborn.block.WaterPumpBlock;
import com.melvator.primalreborn.client.menu.ElectricPumpMenu;
import com.melvator.primalreborn.electric.ElectricBlockEntity;
import com.melvator.primalreborn.fluid.FluidKind;
import com.melvator.primalreborn.fluid.FluidNetwork;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * An electric pump. It fills its fluid network's tanks from an adjacent water body or lava source
 * and, when drawing water, also supplies the irrigation channels along its axis and wets farmland
 * nearby.
 */
public class ElectricPumpBlockEntity extends ElectricBlockEntity implements MenuProvider {

    /** The power demanded while a fluid source is adjacent. */
    public static final int POWER = 6;

    /** Ticks between rounds at full coverage. */
    public static final int REFRESH_TICKS = 20;

    /** Fluid moved per round: one bucket. */
    public static final int PUMP_MB = 1000;

    /**
     * Radius of farmland watered around the pump and each channel.
     */
    public static final int IRRIGATION_RADIUS = 5;

    private static final float MIN_SATISFACTION = 0.3f;

    private int refreshCounter = 0;
    private int channelsServed = 0;
    private int tankCount = 0;
    private int storedMb = 0;
    private int capacityMb = 0;
    private int pumpedMb = 0;
    private long lastSplashTime = 0L;

    public ElectricPumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_PUMP_BE.get(), pos, state);
    }

    /**
     * True when any face borders water, still or flowing.
     */
    public boolean hasWater(Level level) {
        for (Direction direction : Direction.values()) {
            FluidState fluidState = level.getFluidState(worldPosition.relative(direction));

            // Flowing water counts too, so a pump beside a stream never needs a source block.
            if (fluidState.is(Fluids.WATER) || fluidState.is(Fluids.FLOWING_WATER))
                return true;
        }

        return false;
    }

    /**
     * An adjacent lava SOURCE, if any — flowing lava is ignored.
     */
    private @Nullable BlockPos lavaSource(Level level) {
        for (Direction direction : Direction.values()) {
            BlockPos adjacent = worldPosition.relative(direction);
            FluidState fluidState = level.getFluidState(adjacent);

            // Only a lava source qualifies, because pumping it removes the block.
            if (fluidState.is(Fluids.LAVA) && fluidState.isSource())
                return adjacent;
        }

        return null;
    }

    /**
     * What this pump draws from, if anything — water first, lava sources next.
     */
    public FluidKind sourceKind(Level level) {
        // When both water and lava border the pump, water wins.
        if (hasWater(level))
            return FluidKind.WATER;

        return lavaSource(level) != null ? FluidKind.LAVA : FluidKind.NONE;
    }

    /**
     * The coverage granted to the last round.
     */
    private float coverNow = 0.0f;

    @Override
    protected int bufferCapacity() {
        // This is thirty seconds of demand: 6 * 20 * 30 = 3600.
        return POWER * 20 * 30;
    }

    /** Powered while the last round's coverage reaches the minimum. */
    private boolean powered(Level level) {
        return coverNow >= MIN_SATISFACTION;
    }

    @Override
    public int demand(Level level) {
        // A pump with nothing to take is a passive endpoint, not a load.
        return sourceKind(level) == FluidKind.NONE ? 0 : POWER;
    }

    public boolean isPowered() {
        return level != null && powered(level);
    }

    /** The last round's coverage, as a percent. */
    public int satisfactionPercent() {
        return level == null ? 0 : Math.round(coverNow * 100.0f);
    }

    /** The ordinal of the current source kind, for the screen. */
    public int sourceOrdinal() {
        return level == null ? 0 : sourceKind(level).ordinal();
    }

    /** Hundreds of mB — the panel's unit. */
    public int storedHundreds() {
        // Integer division truncates. For example, 15999 mB shows as 159.
        return storedMb / 100;
    }

    public int capacityHundreds() {
        return capacityMb / 100;
    }

    public int tankCount() {
        return tankCount;
    }

    /** The number of channels supplied in the last round. */
    public int channelsServed() {
        return channelsServed;
    }

    public int pumpedMb() {
        return pumpedMb;
    }

    // --- Screens ---

    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.electric_pump");
    }

    public @Nullable AbstractContainerMenu createMenu(int windowId,
            Inventory playerInventory, Player player) {
        return new ElectricPumpMenu(windowId, playerInventory, this);
    }

    // --- Ticking ---

    public static void tick(Level level, BlockPos pos, BlockState state, ElectricPumpBlockEntity be) {
        if (level.isClientSide())
            return;

        be.electricTick(level, pos);

        // While powered, the lower the coverage the longer the wait between
        // rounds; unpowered, rounds keep the base cadence.
        float rate = be.powered(level) ? Math.max(MIN_SATISFACTION, Math.min(1.0f, be.coverNow)) : 1.0f;
        // The cast truncates 20 / 0.3 = 66.7 down to 66.
        if (++be.refreshCounter < (int) (REFRESH_TICKS / rate))
            return;

        // Coverage is measured over the ticks since the last round.
        int cycleTicks = be.refreshCounter;
        be.refreshCounter = 0;

        // With no source the coverage drops to 0, so the pump reads as unpowered until a source
        // appears.
        be.coverNow = be.sourceKind(level) == FluidKind.NONE
                ? 0.0f
                : be.coverage(level, POWER, cycleTicks, MIN_SATISFACTION);

        // The rate is recomputed from the fresh coverage, so this round's water matches what was
        // just granted.
        rate = be.powered(level) ? Math.max(MIN_SATISFACTION, Math.min(1.0f, be.coverNow)) : 1.0f;
        be.refresh(level, pos, rate);
    }

    /**
     * One round: fill the network's tanks from the source, refresh the display
     * values, and, when pumping water, supply the channels and wet the farmland.
     */
    private void refresh(Level level, BlockPos pos, float satisfaction) {
        BlockState state = getBlockState();
        FluidKind source = sourceKind(level);
        boolean open = powered(level) && source != FluidKind.NONE;

        // --- Reservoir: the network's tanks ---
        List<FluidTankBlockEntity> tanks = FluidNetwork.tanks(level, pos);
        tankCount = tanks.size();
        // This is reset every round, so it reports only what this round moved.
        pumpedMb = 0;

        if (open)
            pumpedMb = fillTanks(level, tanks, source, satisfaction);

        storedMb = 0;
        capacityMb = 0;
        for (FluidTankBlockEntity tank : tanks) {
            storedMb += tank.amount();
            // Each tank counts as 16000 mB here, whatever its own limit.
            capacityMb += 16000;
        }

        // Primed while the pump is drawing water.
        boolean primed = open && source == FluidKind.WATER;
        if (state.getValue(WaterPumpBlock.PRIMED) != primed) {
            level.setBlock(pos, state.setValue(WaterPumpBlock.PRIMED, primed), Block.UPDATE_ALL);
            // The state is re-read after the change so the axis below comes from the block as it
            // now stands.
            state = getBlockState();
        }

        // Only water waters the fields.
        if (!primed) {
            channelsServed = 0;
            return;
        }

        // --- Channels along the pump's axis ---
        List<BlockPos> channels = WaterPumpBlockEntity.collectChannels(level, pos, state.getValue(ElectricPumpBlock.AXIS));
        channelsServed = channels.size();

        for (BlockPos channel : channels) {
            BlockState channelState = level.getBlockState(channel);

            // Positions that are no longer channels are skipped, though they still count in
            // channelsServed.
            if (channelState.getBlock() instanceof IrrigationChannelBlock)
                IrrigationChannelBlock.supply(level, channel, channelState);
        }

        // --- The land: wet farmland around the body and every watered channel ---
        Set<BlockPos> farmland = new HashSet<>();
        WaterPumpBlockEntity.irrigateAround(level, pos, farmland, IRRIGATION_RADIUS);

        for (BlockPos channel : channels)
            WaterPumpBlockEntity.irrigateAround(level, channel, farmland, IRRIGATION_RADIUS);

        // --- Sound ---
        if (level instanceof ServerLevel serverLevel && level.getGameTime() - lastSplashTime >= 100L) {
            lastSplashTime = level.getGameTime();
            serverLevel.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.15f, 1.6f);
        }
    }

    /**
     * Pour up to one round from the source into the tanks, first fit — water
     * scaled by {@code satisfaction}.
     *
     * @return the mB actually moved
     */
    private int fillTanks(Level level, List<FluidTankBlockEntity> tanks, FluidKind kind, float satisfaction) {
        // Without tanks nothing is pumped, and no lava source is removed.
        if (tanks.isEmpty())
            return 0;

        // Lava moves one whole source per round, only when a whole bucket fits
        // in a tank; the source block is then removed.
        if (kind == FluidKind.LAVA) {
            BlockPos lava = lavaSource(level);
            if (lava == null)
                return 0;

            for (FluidTankBlockEntity tank : tanks) {
                // Only a tank with room for a whole bucket takes lava. Partial room in several
                // tanks is not combined.
                if (tank.room(FluidKind.LAVA) >= PUMP_MB) {
                    tank.fill(FluidKind.LAVA, PUMP_MB);
                    // The source is removed only after the tank has been filled.
                    level.setBlock(lava, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    level.playSound(null, lava, SoundEvents.BUCKET_FILL_LAVA, SoundSource.BLOCKS, 0.6f, 1.0f);

                    return PUMP_MB;
                }
            }

            return 0;
        }

        // Water: a bucket scaled by coverage, spread across the tanks in order.
        int remaining = Math.round(PUMP_MB * satisfaction);
        int moved = 0;

        for (FluidTankBlockEntity tank : tanks) {
            if (remaining <= 0)
                break;

            // Whatever this tank does not accept carries over to the next one in list order.
            int filled = tank.fill(FluidKind.WATER, remaining);
            remaining -= filled;
            moved += filled;
        }

        return moved;
    }
}
