/*
 * A forge hammer block that lies along the horizontal axis the placer faces. It has an open frame
 * outline that depends on that axis and shares the SPINNING flag defined by KineticBlockEntity.
 * Its server-only ticker hands each tick to ForgeHammerBlockEntity.tick.
 */
package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ForgeHammerBlockEntity;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Kinetic forge hammer. Right-click with an empty main hand to report the
 * current torque, or that no stone anvil sits below it. Server ticking is run
 * by {@link ForgeHammerBlockEntity}.
 */
public class ForgeHammerBlock extends BaseEntityBlock {

    /**
     * Holds only X or Z, never Y.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    // Shape used when the hammer is aligned with the Z axis.
    private static final VoxelShape SHAPE_Z = Shapes.or(
            Block.box(1, 0, 0, 15, 16, 2),
            Block.box(1, 0, 14, 15, 16, 16),
            Block.box(1, 0, 2, 3, 3, 14),
            Block.box(13, 0, 2, 15, 3, 14));

    /**
     * Is SHAPE_Z with x and z swapped: two full-height 2-thick uprights at the ends, joined by two
     * side rails 3 high, leaving the middle open.
     */
    private static final VoxelShape SHAPE_X = Shapes.or(
            Block.box(0, 0, 1, 2, 16, 15),
            Block.box(14, 0, 1, 16, 16, 15),
            Block.box(2, 0, 1, 14, 3, 3),
            Block.box(2, 0, 13, 14, 3, 15));

    public ForgeHammerBlock(Properties properties) {
        super(properties);
        // A fresh hammer faces Z and is not spinning.
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.Z)
                .setValue(KineticBlockEntity.SPINNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // SPINNING is the shared property declared on KineticBlockEntity, not one owned by this
        // block.
        builder.add(AXIS, KineticBlockEntity.SPINNING);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The axis comes from where the player faces, so a player looking east gets an X-aligned
        // hammer.
        return defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getAxis());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Any axis other than X uses the Z outline.
        return state.getValue(AXIS) == Direction.Axis.X ? SHAPE_X : SHAPE_Z;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Holding anything in the main hand passes, so no status is sent.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ForgeHammerBlockEntity hammer) {
            // Only the block directly below counts, and it must be a StoneAnvilBlock instance.
            if (!(level.getBlockState(pos.below()).getBlock() instanceof StoneAnvilBlock)) {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.hammer_no_anvil"));
            } else {
                // The translation receives the current torque and the fixed value 64 as its two
                // arguments.
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.hammer_status",
                        hammer.getTorque(), 64));
            }
        }
        // Returns success on the server even when no hammer entity is found.
        return InteractionResult.SUCCESS;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ForgeHammerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields none unless the type is
        // FORGE_HAMMER_BE.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.FORGE_HAMMER_BE.get(),
                (lvl, pos, st, be) -> ForgeHammerBlockEntity.tick(lvl, pos, st, be));
    }
}
