package com.melvator.primalreborn.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of a casing multiblock. Using it before assembly runs its Structure's
 * {@code tryAssemble}; once assembled it opens the block entity's menu. Removing an assembled
 * controller runs {@code disassemble}, so the parts turn back into casing.
 */
public abstract class MultiblockControllerBlock extends BaseEntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ASSEMBLED = BooleanProperty.create("assembled");
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** A Structure's {@code tryAssemble}. */
    public interface Assembler {
        boolean tryAssemble(Level level, BlockPos pos, BlockState state, @Nullable Player player);
    }

    /** A Structure's {@code disassemble}. */
    public interface Disassembler {
        void disassemble(Level level, BlockPos pos, Direction facing);
    }

    private final Assembler assembler;
    private final Disassembler disassembler;

    protected MultiblockControllerBlock(Properties properties, Assembler assembler, Disassembler disassembler) {
        super(properties);
        this.assembler = assembler;
        this.disassembler = disassembler;
        BlockState state = stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ASSEMBLED, false);
        // The rolling mill has no LIT; it sets its own extra properties.
        registerDefaultState(state.hasProperty(LIT) ? state.setValue(LIT, false) : state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ASSEMBLED, LIT);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placer, so the frame (written for NORTH) lies behind the controller.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!state.getValue(ASSEMBLED)) assembler.tryAssemble(level, pos, state, player);
        else openMenu(level, pos, player);
        return InteractionResult.CONSUME;
    }

    /** Opens the menu of the controller at {@code pos}; every menu type reads this position. */
    static void openMenu(Level level, BlockPos pos, Player player) {
        if (level.getBlockEntity(pos) instanceof MenuProvider menu) {
            player.openMenu(menu, buf -> buf.writeBlockPos(pos));
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
                                               boolean movedByPiston) {
        // The controller is already gone here, so the parts are found with its old facing.
        if (state.getValue(ASSEMBLED)) disassembler.disassemble(level, pos, state.getValue(FACING));
    }
}
