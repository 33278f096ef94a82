/*
 * Grows a garden plant in two phases chosen by the MATURE flag: random ticks first wait until
 * FruitCycle.becomesMature allows maturity, then hand the fruit STAGE to FruitCycle.advance. The
 * GardenPlant given to the constructor supplies the fruit item and is passed into FruitCycle for
 * stage and yield decisions. Players pick fruit by hand at stage 3, which resets the stage to 1
 * while the plant stays mature, and strawberries can also spread into neighbouring air in summer.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.garden.FruitCycle;
import com.melvator.primalreborn.garden.GardenPlant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

// многолетнее растение: сперва созревает, затем циклически плодоносит (стадии — в FruitCycle)
public class PerennialPlantBlock extends BushBlock {

    public static final BooleanProperty MATURE = BooleanProperty.create("mature");

    private static final VoxelShape SHAPE_LOW = Shapes.box(0.2, 0.0, 0.2, 0.8, 0.3, 0.8);
    private static final VoxelShape SHAPE_FULL = Shapes.box(0.1, 0.0, 0.1, 0.9, 0.7, 0.9);

    /**
     * The plant kind is fixed per block instance; randomTick and harvesting pass it to FruitCycle,
     * and strawberry spreading happens only for the strawberry kind.
     */
    private final GardenPlant plant;

    public PerennialPlantBlock(GardenPlant plant, Properties props) {
        super(props);
        this.plant = plant;
        this.registerDefaultState(this.stateDefinition.any()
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
        // Stages 0 and 1 use the low box, 0.3 of a block high; higher stages use the full box, 0.7
        // high.
        return state.getValue(FruitCycle.STAGE) <= 1 ? SHAPE_LOW : SHAPE_FULL;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Valid soil is any block in the dirt tag, or farmland; BushBlock checks the block below
        // against this to decide whether the plant survives.
        return state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // незрелое растение только ждёт созревания
        if (!state.getValue(MATURE)) {
            // While the plant is immature its stage never advances, so the fruit stages only start
            // counting after maturity.
            if (FruitCycle.becomesMature(level)) level.setBlock(pos, state.setValue(MATURE, true), Block.UPDATE_CLIENTS);
            return;
        }
        int stage = state.getValue(FruitCycle.STAGE);
        int next = FruitCycle.advance(level, pos, plant, stage, random);
        // The state is written only when the stage actually changes, which avoids needless client
        // updates.
        if (next != stage) level.setBlock(pos, state.setValue(FruitCycle.STAGE, next), Block.UPDATE_CLIENTS);
        // клубника летом иногда расползается на соседнюю свободную клетку
        if (plant == GardenPlant.STRAWBERRY
                && Season.current(level) == Season.SUMMER
                && next >= 2 && random.nextInt(12) == 0) {
            Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            BlockPos neighbor = pos.relative(side);
            // The neighbour must be air with valid soil below it; the new plant starts from the
            // default state, immature at stage 0, and matures on its own.
            if (level.getBlockState(neighbor).isAir() && canSurvive(defaultBlockState(), level, neighbor)) {
                level.setBlock(neighbor, defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only stage 3 can be picked; at other stages the click is passed on.
        if (state.getValue(FruitCycle.STAGE) != 3) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            RandomSource random = level.getRandom();
            ItemStack fruit = new ItemStack(plant.fruit(), FruitCycle.yieldCount(level, pos, plant, random));
            // Fruit that does not fit in the inventory is spawned at the plant's position instead
            // of being lost.
            if (!player.getInventory().add(fruit)) Block.popResource(level, pos, fruit);
            // Picking returns the plant to stage 1, not 0, and MATURE stays true, so it re-enters
            // the fruit cycle without maturing again.
            level.setBlock(pos, state.setValue(FruitCycle.STAGE, 1), Block.UPDATE_CLIENTS);
            // The pitch varies at random between 0.9 and 1.2.
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.9F + random.nextFloat() * 0.3F);
        }
        // Returns SUCCESS on both client and server for a ripe plant, so the click counts as
        // handled on each side.
        return InteractionResult.SUCCESS;
    }
}
