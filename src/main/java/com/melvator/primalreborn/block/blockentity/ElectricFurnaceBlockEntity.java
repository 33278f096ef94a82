/*
 * Adapts the shared electric processor to smelting. Each recipe from ElectricSmeltingRecipes
 * becomes a one-in, one-out Job, and the furnace demands 12 power at a speed factor of 1.0. It
 * opens the shared processor screen bound to the furnace block. While working it crackles and
 * smokes on separate timers, and onActiveChanged copies the working state onto the block's LIT
 * property.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ElectricFurnaceBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.menu.ElectricProcessorMenu;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import com.melvator.primalreborn.electric.ElectricProcessorBlockEntity;
import com.melvator.primalreborn.item.recipe.ElectricSmeltingRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ElectricFurnaceBlockEntity extends ElectricProcessorBlockEntity {

    /** The power the furnace demands while working. */
    public static final int POWER = 12;

    public ElectricFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_FURNACE_BE.get(), pos, state);
    }

    @Override
    protected @Nullable Job find(ItemStack input) {
        ElectricSmeltingRecipes.SmeltingRecipe recipe = ElectricSmeltingRecipes.find(input);
        // Null when the stack has no electric smelting recipe.
        if (recipe == null)
            return null;
        // Smelting is one in, one out.
        return new Job(recipe.result().get(), 1, recipe.ticks());
    }

    @Override
    protected int power() {
        return POWER;
    }

    @Override
    protected float speed() {
        // A fixed factor of 1.0, half the crusher's 2.0.
        return 1F;
    }

    @Override
    protected @Nullable AbstractContainerMenu newMenu(int windowId, Inventory playerInventory) {
        return new ElectricProcessorMenu(ModMenuTypes.ELECTRIC_FURNACE.get(), windowId, playerInventory, this,
                ModBlocks.ELECTRIC_FURNACE);
    }

    /**
     * The hearth — crackle and rising smoke while working.
     */
    @Override
    protected void workEffects(ServerLevel level, BlockPos pos) {
        long time = level.getGameTime();
        // Both effects are driven by the same game time: the crackle every 20 ticks and smoke
        // every 8. The two coincide every 40 ticks, for example at ticks 40 and 80.
        if (time % 20L == 0L)
            level.playSound(null, pos, SoundEvents.BLASTFURNACE_FIRE_CRACKLE, SoundSource.BLOCKS, 0.5f, 1f);
        if (time % 8L == 0L)
            level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 1, 0.15,
                    0.02, 0.15, 0.01);
    }

    /**
     * The lit flag follows whether the furnace is working.
     */
    @Override
    protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {
        // hasProperty is checked first because getValue throws on a state without LIT. Comparing
        // with active skips setBlock, and the block update it sends, when the flag already
        // matches.
        if (state.hasProperty(ElectricFurnaceBlock.LIT) && state.getValue(ElectricFurnaceBlock.LIT) != active)
            level.setBlock(pos, state.setValue(ElectricFurnaceBlock.LIT, active), Block.UPDATE_ALL);
    }
}
