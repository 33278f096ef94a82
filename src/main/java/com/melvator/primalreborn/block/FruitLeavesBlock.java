/*
 * Fruiting leaves that carry a GardenPlant and add a fruit STAGE and a MATURE flag to the normal
 * leaf properties. Each random tick first runs the leaf logic, then either tries to mature the
 * leaves or, for mature leaves where FruitCycle.bearsFruit allows, asks FruitCycle.advance for the
 * next stage.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.garden.FruitCycle;
import com.melvator.primalreborn.garden.GardenPlant;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A fruiting tree's leaves: each leaf block runs its own maturation and
 * fruit cycle. Picking at the fruited stage gives the plant's fruit to the
 * player (or drops it if the inventory is full) and moves the leaves to the
 * picked stage.
 */
public class FruitLeavesBlock extends TintedParticleLeavesBlock {

    /** Set once the tree has reached adulthood and may bear fruit. */
    public static final BooleanProperty MATURE = BooleanProperty.create("mature");

    /**
     * Fixed per block, it supplies the fruit item and is passed to every FruitCycle call.
     */
    private final GardenPlant plant;

    public FruitLeavesBlock(GardenPlant plant, Properties properties) {
        super(0.01F, properties);
        this.plant = plant;
        // Builds on the default state the leaf superclass registered, so its leaf property
        // defaults are kept.
        registerDefaultState(defaultBlockState()
                .setValue(FruitCycle.STAGE, 0)
                .setValue(MATURE, false));
    }

    public GardenPlant plant() {
        return plant;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps the superclass's leaf properties before adding the fruit ones.
        super.createBlockStateDefinition(builder);
        builder.add(FruitCycle.STAGE, MATURE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Returns true in every state, so the fruit cycle runs whatever the leaf properties are.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        // The leaves may have decayed during the leaf tick above.
        if (!level.getBlockState(pos).is(this)) return;

        // Immature leaves only roll for maturity and stop, so fruit never advances on the tick
        // they mature.
        if (!state.getValue(MATURE)) {
            if (FruitCycle.becomesMature(level)) {
                level.setBlock(pos, state.setValue(MATURE, true), Block.UPDATE_CLIENTS);
            }
            return;
        }
        // Mature leaves at positions that bearsFruit rejects never change stage.
        if (!FruitCycle.bearsFruit(pos)) return;

        int stage = state.getValue(FruitCycle.STAGE);
        int next = FruitCycle.advance(level, pos, plant, stage, random);
        // Writes only on a real change, which avoids needless block updates.
        if (next != stage) {
            level.setBlock(pos, state.setValue(FruitCycle.STAGE, next), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only stage 3 can be picked; every other stage passes the click on.
        if (state.getValue(FruitCycle.STAGE) != 3) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            var random = level.getRandom();
            ItemStack drop = new ItemStack(plant.fruit(), FruitCycle.yieldCount(level, pos, plant, random));
            // Whatever does not fit in the inventory pops out at the leaves.
            if (!player.getInventory().add(drop)) Block.popResource(level, pos, drop);
            level.setBlock(pos, state.setValue(FruitCycle.STAGE, 4), Block.UPDATE_CLIENTS);
            // Randomizes the pitch between 0.8 and 1.2.
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + random.nextFloat() * 0.4F);
        }
        return InteractionResult.SUCCESS;
    }
}
