/*
 * Keeps one integer per block and persists it. setFind stores the value and marks the entity for
 * saving, saveAdditional writes it under the "find" key, and loadAdditional reads it back.
 */
package com.melvator.primalreborn.block.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class DigLayerBlockEntity extends BlockEntity {

    private int find;

    public DigLayerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DIG_LAYER_BE.get(), pos, state);
    }

    public int find() {
        return find;
    }

    /** Stores the find and marks the entity changed so it is saved. */
    public void setFind(int find) {
        this.find = find;
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("find", find);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Data without a "find" key loads as 0, which matches a freshly created entity.
        find = input.getIntOr("find", 0);
    }
}
