package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ConveyorBeltBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Filtering belt segment: items matching {@link #filter} are nudged sideways off
 * the line to the belt's clockwise side, everything else passes through
 * untouched. {@code inverted} swaps the two outcomes. While no filter is set, or
 * the belt is stopped or worn out, it behaves as a plain belt.
 */
public class BeltSorterBlockEntity extends ConveyorBeltBlockEntity {
    private @Nullable Item filter;
    private boolean inverted;

    public BeltSorterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BELT_SORTER_BE.get(), pos, state);
    }

    @Nullable
    public Item getFilter() {
        return filter;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setFilter(@Nullable Item item) {
        this.filter = item;
        this.setChanged();
    }

    public void toggleInverted() {
        this.inverted = !this.inverted;
        this.setChanged();
    }

    /** Side that rejected items are shoved towards: clockwise of the facing. */
    public static Direction rejectSide(BlockState state) {
        return state.getValue(ConveyorBeltBlock.FACING).getClockWise();
    }

    // Runs the plain belt tick, then pushes sorted-out items towards the reject side.
    public static void sorterTick(Level level, BlockPos pos, BlockState state, BeltSorterBlockEntity sorter) {
        // The plain belt tick runs first, so the sideways velocity set below replaces whatever it
        // gave the item this tick.
        ConveyorBeltBlockEntity.tick(level, pos, state, sorter);

        if (level.isClientSide() || sorter.filter == null) return;
        // Re-read after the belt tick instead of trusting the passed-in state.
        state = level.getBlockState(pos);
        if (!state.hasProperty(SPINNING) || !state.getValue(SPINNING)) return;
        // WORN of 3 or more counts as worn out, giving plain belt behaviour.
        if (state.getValue(ConveyorBeltBlock.WORN) >= 3) return;

        Direction side = rejectSide(state);
        // At PACE 4 the push is 0.1625 blocks per tick; at PACE 2 it is 0.08125.
        double push = (0.1625 * state.getValue(ConveyorBeltBlock.PACE)) / 4.0;

        AABB area = new AABB(
                pos.getX(), pos.getY() + 0.5, pos.getZ(),
                pos.getX() + 1, pos.getY() + 1.6, pos.getZ() + 1);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area)) {
            double rel = item.getY() - pos.getY();
            // Only grounded items resting 0.45 to 0.65 above the block base count, i.e. items on
            // the belt surface.
            if (!item.onGround() || rel < 0.45 || rel > 0.65) continue;
            // The box also catches items overhanging from neighbours. Only items centred over this
            // block count.
            if (Mth.floor(item.getX()) != pos.getX() || Mth.floor(item.getZ()) != pos.getZ()) continue;

            boolean match = item.getItem().is(sorter.filter);
            // Not inverted: matches are pushed. Inverted: non-matches are pushed.
            if (match == sorter.inverted) continue;
            Vec3 m = item.getDeltaMovement();
            // Horizontal motion is replaced outright, dropping any along-belt component. Vertical
            // motion is kept.
            item.setDeltaMovement(side.getStepX() * push, m.y, side.getStepZ() * push);
        }
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        String id = input.getStringOr("filter", "");
        // Empty, unparsable or unregistered ids all load as no filter.
        Identifier key = id.isEmpty() ? null : Identifier.tryParse(id);
        this.filter = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
        this.inverted = input.getBooleanOr("inverted", false);
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        output.putString("filter",
                this.filter == null ? "" : BuiltInRegistries.ITEM.getKey(this.filter).toString());
        output.putBoolean("inverted", this.inverted);
    }
}
