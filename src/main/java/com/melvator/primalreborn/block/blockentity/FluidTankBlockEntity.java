package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.FluidTankBlock;
import com.melvator.primalreborn.client.menu.FluidTankMenu;
import com.melvator.primalreborn.fluid.FluidKind;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the tank's liquid state — kind + amount. The block state's fill level and
 * lava flag are derived from these fields; "how full" is never stored as a
 * separate value here.
 */
public class FluidTankBlockEntity extends BlockEntity implements MenuProvider {
    /** Capacity ceiling (mB). */
    public static final int CAPACITY = 16000;

    private FluidKind kind = FluidKind.NONE;
    private int amount = 0;

    public FluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FLUID_TANK_BE.get(), pos, state);
    }

    public FluidKind kind() {
        return kind;
    }

    public int amount() {
        return amount;
    }

    /** mB still free for the given kind; 0 for NONE or when a different kind is stored. */
    public int room(FluidKind neededKind) {
        // NONE is never accepted, so fill(NONE, …) places nothing.
        if (neededKind == FluidKind.NONE) return 0;
        // An empty tank accepts any kind. A tank holding another kind accepts nothing.
        if (amount > 0 && neededKind != kind) return 0;
        return CAPACITY - amount;
    }

    /**
     * Adds up to {@code mb} of {@code insertedKind} to this tank. Returns the
     * actual amount placed.
     */
    public int fill(FluidKind insertedKind, int mb) {
        // A negative mb counts as 0. Example: with 15000 stored, fill(kind, 4000) places 1000.
        int allowed = Math.min(Math.max(0, mb), room(insertedKind));
        if (allowed <= 0) return 0;
        // room() was non-zero, so the tank is either empty or already holds this kind.
        kind = insertedKind;
        amount += allowed;
        changed();
        return allowed;
    }

    /**
     * Drains up to {@code mb} of any kind. Returns the amount actually drained;
     * kind is reset to {@link FluidKind#NONE} when the tank empties.
     */
    public int drain(int mb) {
        int eff = Math.min(Math.max(0, mb), amount);
        if (eff <= 0) return 0;
        amount -= eff;
        // Keeps the rule that amount 0 always goes with kind NONE. Load and the block-state lava
        // flag rely on it.
        if (amount == 0) kind = FluidKind.NONE;
        changed();
        return eff;
    }

    /**
     * Sets the tank state directly to {@code k} and {@code mb} (clamped to capacity).
     * Does nothing for {@link FluidKind#NONE} or a non-positive amount.
     */
    public void restore(FluidKind k, int mb) {
        // Overwrites any current contents, including a different kind.
        int clamped = Math.max(0, Math.min(CAPACITY, mb));
        // The existing contents are left as they are here; this never empties the tank.
        if (k == FluidKind.NONE || clamped <= 0) return;
        this.kind = k;
        this.amount = clamped;
        changed();
    }

    private void changed() {
        setChanged();
        // setChanged always runs. The block state is only updated on the server.
        if (level == null || level.isClientSide()) return;
        BlockState state = getBlockState();
        // Skips the update if the block at this position is no longer a fluid tank.
        if (!(state.getBlock() instanceof FluidTankBlock)) return;
        // Map amount → 0..8 fill, where any non-zero amount shows at least one fill layer.
        int fill;
        if (amount <= 0) {
            fill = 0;
        } else {
            // Examples: 1 mB → 1, 2000 → 1, 2001 → 2, 16000 → 8.
            fill = Math.max(1, (int) Math.ceil((amount * 8.0) / CAPACITY));
        }
        boolean hot = (kind == FluidKind.LAVA);
        // Only writes the block state when fill or lava actually changed, to avoid needless block
        // updates each time the tank changes.
        if (state.getValue(FluidTankBlock.FILL) != fill
                || state.getValue(FluidTankBlock.LAVA) != hot) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(worldPosition,
                    state.setValue(FluidTankBlock.FILL, fill)
                         .setValue(FluidTankBlock.LAVA, hot),
                    3);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.fluid_tank");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new FluidTankMenu(id, inv, this);
    }

    // ---- NBT -----------------------------------------------------------
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The kind is saved by enum ordinal. Reordering FluidKind changes what existing saves load
        // as.
        kind = FluidKind.byOrdinal(input.getIntOr("kind", 0));
        // Clamped to 0..CAPACITY, so out-of-range saved data can't overfill the tank.
        amount = Math.max(0, Math.min(CAPACITY, input.getIntOr("amount", 0)));
        // Normalise: empty amount always means NONE kind.
        if (amount == 0) kind = FluidKind.NONE;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Written as an ordinal to match byOrdinal in loadAdditional.
        output.putInt("kind", kind.ordinal());
        output.putInt("amount", amount);
    }
}
