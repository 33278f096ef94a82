/*
 * Runs an electric processor that saws input stacks into recipe outputs and turns any plank into
 * sticks when no sawing recipe matches. It also keeps the block's WORKING property in step with
 * activity and adds sound and particles while it works. The overrides supply the inherited
 * processor with its job lookup, power draw, speed and effect hooks.
 */
package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.ElectricSawmillBlock;
import com.melvator.primalreborn.electric.ElectricProcessorBlockEntity;
import com.melvator.primalreborn.item.recipe.SawingRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Electric sawmill: runs sawing recipes, falls back to planks into sticks, and toggles
 *  the block's WORKING state while active. */
public class ElectricSawmillBlockEntity extends ElectricProcessorBlockEntity {
    public static final int POWER = 10;
    public static final float SPEED = 2.0F;
    public static final int PLANK_TICKS = 20;
    public static final int STICKS_PER_PLANK = 3;

    public ElectricSawmillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_SAWMILL_BE.get(), pos, state);
    }

    /**
     * A sawing recipe is checked first, so a plank with its own recipe uses it instead of the
     * stick fallback. Any other stack, including an empty one, gets null.
     */
    @Override @Nullable protected Job find(ItemStack input) {
        SawingRecipes.SawingRecipe recipe = SawingRecipes.find(input);
        if (recipe != null) {
            return new Job(recipe.result().get(), recipe.count(), recipe.ticks());
        }
        if (!input.isEmpty() && input.is(ItemTags.PLANKS)) {
            // Fallback job: one plank gives STICKS_PER_PLANK (3) sticks over PLANK_TICKS (20)
            // ticks.
            return new Job(Items.STICK, STICKS_PER_PLANK, PLANK_TICKS);
        }
        return null;
    }

    @Override protected int power() { return POWER; }
    @Override protected float speed() { return SPEED; }
    @Override @Nullable protected AbstractContainerMenu newMenu(int windowId, Inventory playerInventory) { return null; }

    @Override protected void onActiveChanged(Level level, BlockPos pos, BlockState state, boolean active) {
        // Skipping blocks without WORKING or already at the wanted value avoids a needless block
        // update. Flag 3 notifies neighbours and sends the change to clients.
        if (state.hasProperty(ElectricSawmillBlock.WORKING)
                && state.getValue(ElectricSawmillBlock.WORKING) != active) {
            level.setBlock(pos, state.setValue(ElectricSawmillBlock.WORKING, active), 3);
        }
    }

    @Override protected void workEffects(ServerLevel level, BlockPos pos) {
        // Effects fire only on game ticks divisible by 5, so four ticks in five do nothing.
        if (level.getGameTime() % 5 != 0) return;
        // Pitch ranges from 0.95 to 1.15, since nextFloat is below 1.
        level.playSound(null, pos, SoundEvents.AXE_STRIP.value(), SoundSource.BLOCKS,
                0.45F, 0.95F + level.getRandom().nextFloat() * 0.2F);
        // Six oak-plank particles are spread just below the block's top face.
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState()),
                pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                6, 0.25, 0.05, 0.25, 0.05);
    }
}
