/*
 * A fruiting bush bound to a GardenPlant that can be planted on dirt-tagged blocks or farmland.
 * Its outline is low through stage 1 and full afterwards. Each random tick tries to mature an
 * immature bush; otherwise, after an acid-soil check, it advances the stage through FruitCycle.
 * Picking at stage 3 gives fruit and sets stage 4.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.garden.FruitCycle;
import com.melvator.primalreborn.garden.GardenPlant;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A fruiting bush. Once mature it cycles through fruit stages; acid-loving
 * plants off acidic soil only advance on one in four ticks.
 */
public class FruitShrubBlock extends BushBlock {

    /** Set once the shrub has reached adulthood and may bear fruit. */
    public static final BooleanProperty MATURE = BooleanProperty.create("mature");

    /**
     * Low outline: 0.6 wide and half a block tall.
     */
    private static final VoxelShape SHAPE_LOW = Shapes.box(0.2D, 0.0D, 0.2D, 0.8D, 0.5D, 0.8D);
    /**
     * Full outline: 0.8 wide and 0.85 tall.
     */
    private static final VoxelShape SHAPE_FULL = Shapes.box(0.1D, 0.0D, 0.1D, 0.9D, 0.85D, 0.9D);

    /**
     * Fixed per block, it supplies the fruit item, the acidic flag and the argument to FruitCycle.
     */
    private final GardenPlant plant;

    public FruitShrubBlock(GardenPlant plant, Properties properties) {
        super(properties);
        this.plant = plant;
        registerDefaultState(stateDefinition.any()
                .setValue(FruitCycle.STAGE, 0)
                .setValue(MATURE, false));
    }

    public GardenPlant plant() {
        return plant;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FruitCycle.STAGE, MATURE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Stages 0 and 1 use the low box; stage 2 and above use the full one.
        return state.getValue(FruitCycle.STAGE) <= 1 ? SHAPE_LOW : SHAPE_FULL;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Accepts any block in the dirt tag, or farmland.
        return state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND);
    }

    /**
     * Only podzol, coarse dirt and the mod's peat count as acidic.
     */
    private static boolean acidicSoil(BlockState below) {
        return below.is(Blocks.PODZOL) || below.is(Blocks.COARSE_DIRT) || below.is(ModBlocks.PEAT.get());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Immature bushes only roll for maturity, so no stage change happens on the tick they
        // mature.
        if (!state.getValue(MATURE)) {
            if (FruitCycle.becomesMature(level)) {
                level.setBlock(pos, state.setValue(MATURE, true), Block.UPDATE_CLIENTS);
            }
            return;
        }

        boolean acidic = acidicSoil(level.getBlockState(pos.below()));
        // For an acid-loving plant on other soil, nextInt(4) is nonzero three times in four, so
        // only about one tick in four reaches advance. Plants that are not acid-loving ignore the
        // soil.
        if (plant.acidic() && !acidic && random.nextInt(4) != 0) return;

        int stage = state.getValue(FruitCycle.STAGE);
        int next = FruitCycle.advance(level, pos, plant, stage, random);
        // Writes only when the stage really changes.
        if (next != stage) {
            level.setBlock(pos, state.setValue(FruitCycle.STAGE, next), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only stage 3 can be picked; other stages pass the click on.
        if (state.getValue(FruitCycle.STAGE) != 3) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            var random = level.getRandom();
            ItemStack drop = new ItemStack(plant.fruit(), FruitCycle.yieldCount(level, pos, plant, random));
            // Any part of the yield that does not fit in the inventory pops out at the bush.
            if (!player.getInventory().add(drop)) Block.popResource(level, pos, drop);
            // Stage 4 marks the bush as picked; the pitch below varies from 0.8 to 1.2.
            level.setBlock(pos, state.setValue(FruitCycle.STAGE, 4), Block.UPDATE_CLIENTS);
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + random.nextFloat() * 0.4F);
        }
        return InteractionResult.SUCCESS;
    }
}
