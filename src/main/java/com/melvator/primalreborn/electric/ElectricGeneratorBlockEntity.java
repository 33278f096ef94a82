package com.melvator.primalreborn.electric;

import com.melvator.primalreborn.client.menu.GeneratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared super class for a generator: an energy source ({@link GeneratorInfo}) whose supply is
 * {@code genMax()} scaled by a source factor that subclasses compute, with an internal buffer, and a
 * {@link MenuProvider} that opens a {@link GeneratorMenu}.
 */
public abstract class ElectricGeneratorBlockEntity extends ElectricBlockEntity
        implements GeneratorInfo, MenuProvider {
    /** The source is re-evaluated every {@value} ticks, not every tick. */
    private static final int SOURCE_TICKS = 10;

    /** Buffer size, in seconds of max output. */
    private static final int BUFFER_SECONDS = 10;

    private int sourceCounter = 0;
    private float factor = 0f;
    private int status = 0;

    protected ElectricGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** This generator's source fraction; {@link #serverTick} clamps it to 0..1. */
    protected abstract float computeSource(Level level);

    /** Called when the active state flips, and also periodically, so implementations should be
     *  idempotent. */
    protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {
    }

    /** Set the status code reported by {@link #genStatus()}. */
    protected final void setStatus(int code) {
        status = code;
    }

    /** {@link #BUFFER_SECONDS} seconds of max output. */
    @Override
    protected int bufferCapacity() {
        // genMax is RF per tick, so this is 10 seconds of 20 ticks. A genMax of 40 gives 8000 RF.
        return genMax() * BUFFER_SECONDS * 20;
    }

    @Override
    protected int bufferChargeRate() {
        // At least 1, though the battery rates still report 0 when capacity is 0.
        return Math.max(1, genMax());
    }

    @Override
    protected int bufferDischargeRate() {
        return Math.max(1, genMax());
    }

    /* ---- GeneratorInfo: max output scaled by the source factor ---- */

    @Override
    public Level genLevel() {
        return getLevel();
    }

    @Override
    public int supply(Level level) {
        // factor changes only every SOURCE_TICKS ticks, so supply is constant in between. After a
        // load it is 0 until the first recompute.
        return Math.round(genMax() * factor);
    }

    @Override
    public int genSourcePercent() {
        // factor is clamped, so this stays within 0 to 100.
        return Math.round(factor * 100f);
    }

    @Override
    public int genStatus() {
        return status;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player player) {
        return new GeneratorMenu(windowId, playerInventory, this, this);
    }

    /**
     * Server tick:
     *  0) {@link #electricTick} to step the network
     *  1) then every {@value #SOURCE_TICKS} ticks, recompute the source via {@link #computeSource}.
     */
    public final void serverTick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;

        // The network steps before the source is recomputed, so a step uses the previous factor.
        electricTick(level, pos);

        if (++sourceCounter < SOURCE_TICKS) return;   // (source is only read once per SOURCE_TICKS)
        sourceCounter = 0;

        boolean wasActive = factor > 0f;
        // Clamped to 0..1 whatever computeSource returns.
        factor = Math.max(0f, Math.min(1f, computeSource(level)));
        boolean active = factor > 0f;

        // Besides real flips, this fires once per 200 game ticks: recomputes are SOURCE_TICKS
        // apart, and the window is SOURCE_TICKS long.
        if (active != wasActive || level.getGameTime() % 200L < SOURCE_TICKS) {
            onActiveChanged(level, pos, state, active);
        }
    }

}
