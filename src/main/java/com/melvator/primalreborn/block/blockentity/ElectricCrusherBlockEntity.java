/*
 * Adapts the shared electric processor to crushing. Input stacks become Jobs from CrushingRecipes,
 * and the crusher demands 16 power at a speed factor of 2.0. It opens the shared processor screen
 * bound to the crusher block and adds grinding sound and dust while working.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.menu.ElectricProcessorMenu;
import com.melvator.primalreborn.client.menu.ModMenuTypes;
import com.melvator.primalreborn.electric.ElectricProcessorBlockEntity;
import com.melvator.primalreborn.item.recipe.CrushingRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ElectricCrusherBlockEntity extends ElectricProcessorBlockEntity {

    /** The power the crusher demands while working. */
    public static final int POWER = 16;

    /** The crusher's processing speed factor. */
    public static final float SPEED = 2.0F;

    public ElectricCrusherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_CRUSHER_BE.get(), pos, state);
    }

    @Override
    protected @Nullable Job find(ItemStack input) {
        CrushingRecipes.CrushingRecipe recipe = CrushingRecipes.find(input);
        // With no crushing recipe for the stack, null is returned and no Job is made for this
        // input.
        if (recipe == null)
            return null;
        // The recipe's result supplier is resolved here, and its count and tick length pass
        // through unchanged. Unlike the furnace's fixed one-for-one, the output amount comes from
        // the recipe.
        return new Job(recipe.result().get(), recipe.count(), recipe.ticks());
    }

    @Override
    protected int power() {
        return POWER;
    }

    @Override
    protected float speed() {
        return SPEED;
    }

    @Override
    protected @Nullable AbstractContainerMenu newMenu(int windowId, Inventory playerInventory) {
        return new ElectricProcessorMenu(ModMenuTypes.ELECTRIC_CRUSHER.get(), windowId, playerInventory, this,
                ModBlocks.ELECTRIC_CRUSHER);
    }

    /**
     * The grind — grindstone sound and dust every six ticks while working.
     */
    @Override
    protected void workEffects(ServerLevel level, BlockPos pos) {
        // Fires only on game ticks divisible by 6, so ticks 12 and 18 produce effects and 13
        // through 17 do not, roughly three times a second.
        if (level.getGameTime() % 6L != 0L)
            return;
        level.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.45f, 0.9f);
        // Two poof particles appear centred on the top face of the block, with a small horizontal
        // spread.
        level.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 2, 0.2, 0.05, 0.2,
                0.01);
    }
}
