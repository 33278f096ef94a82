/*
 * Sets up the shared firing block entity as a clay oven. It has four work slots, takes its results
 * from the oven recipe table, and opens the oven menu. All other firing behaviour is inherited.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.client.menu.OvenMenu;
import com.melvator.primalreborn.item.recipe.KilnRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Clay Oven. The firing logic all lives in {@link FiringBlockEntity};
 * this class only picks the oven recipes.
 */
public class ClayOvenBlockEntity extends FiringBlockEntity {
    /**
     * Passed to the parent constructor as the number of work slots.
     */
    public static final int WORK_SLOTS = 4;

    public ClayOvenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CLAY_OVEN_BE.get(), pos, state, WORK_SLOTS);
    }

    @Override
    protected KilnRecipes.Firing firing(ItemStack input) {
        return KilnRecipes.forOven(input);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.primalreborn.clay_oven");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inv, Player player) {
        return new OvenMenu(windowId, inv, this);
    }
}
