/*
 * Defines a kinetic block whose state holds a carrying direction, a wear stage and a pace, and
 * whose ConveyorBeltBlockEntity ticks on client and server alike. Placement sets FACING from the
 * placer's view. The shape is a fixed half-height box whatever the state. Using the block goes two
 * ways: vulcanized rubber repairs a worn belt on the server, and an empty main hand asks the block
 * entity to send its status. On the client both only answer SUCCESS, without touching the block
 * entity.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ConveyorBeltBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Powered conveyor belt carrying what rests on it toward its {@link #FACING}. Vulcanized rubber
 * mends a worn belt; an empty-hand use reports wear and speed.
 */
public class ConveyorBeltBlock extends KineticBlock<ConveyorBeltBlockEntity> {

    /** The way the belt carries. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Worn stage: 0 pristine, 1 worn, 2 weak, 3 broken. */
    public static final IntegerProperty WORN = IntegerProperty.create("worn", 0, 3);
    /** Running pace in quarters of full speed. */
    public static final IntegerProperty PACE = IntegerProperty.create("pace", 1, 4);

    /** Half a block high: riders stand on the belt surface at y + 0.5. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public ConveyorBeltBlock(Properties properties) {
        super(properties, ConveyorBeltBlockEntity::new, ModBlockEntities.CONVEYOR_BELT_BE,
                ConveyorBeltBlockEntity::tick);
        // Builds on defaultBlockState() so anything KineticBlock put in the base state is kept. A
        // new belt faces north, is pristine (WORN 0) and runs at full pace (PACE 4, four
        // quarters).
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(WORN, 0)
                .setValue(PACE, 4));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent is called first so any properties KineticBlock registers stay in the state
        // definition next to these three.
        super.createBlockStateDefinition(builder);
        builder.add(FACING, WORN, PACE);
    }

    /**
     * A player looking east lays a belt whose FACING is east.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Carries away from the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One shared box for every state, so facing, wear and pace never change the hitbox.
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than vulcanized rubber falls through to KineticBlock's handling.
        if (!stack.is(ModItems.VULCANIZED_RUBBER.get())) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client only reports success so the arm swings; the repair, the item use and the
        // message all happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ConveyorBeltBlockEntity belt) {
            // One piece mends a worn belt; creative players keep it. The status shows the result.
            if (belt.isWorn()) {
                belt.repair();
                // Only reached when the belt was worn, so rubber used on an unworn belt is not
                // spent.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                // A null player makes the server send the sound to every nearby player, the user
                // included.
                level.playSound(null, pos, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.BLOCKS, 0.7f, 1.0f);
            }
            // Sent whether or not a repair happened, so the player always sees the resulting wear.
            belt.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Anything held in the main hand gives PASS, leaving the use to other handling.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        // The client returns SUCCESS at once; the status message comes from the server side.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ConveyorBeltBlockEntity belt) belt.sendStatus(player);
        return InteractionResult.SUCCESS;
    }

    /**
     * There is no client-side check here, so ConveyorBeltBlockEntity.tick runs in both the client
     * and the server level.
     */
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        // Ticks on both sides: the belt moves items and mobs on the client too.
        return createTickerHelper(type, ModBlockEntities.CONVEYOR_BELT_BE.get(), ConveyorBeltBlockEntity::tick);
    }
}
