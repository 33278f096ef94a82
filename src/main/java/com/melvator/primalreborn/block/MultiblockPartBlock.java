package com.melvator.primalreborn.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A casing cell of an assembled multiblock. It stores the controller's facing and its own cell
 * (PX, PY, PZ) in the shape, so its Structure's {@code controllerOf} finds the controller. Using
 * it opens the controller's menu; breaking it disassembles the machine.
 */
public abstract class MultiblockPartBlock extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** 0..4 covers every shape: at most five cells along each axis. */
    public static final IntegerProperty PX = IntegerProperty.create("px", 0, 4);
    public static final IntegerProperty PY = IntegerProperty.create("py", 0, 4);
    public static final IntegerProperty PZ = IntegerProperty.create("pz", 0, 4);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private final BiFunction<BlockPos, BlockState, BlockPos> controllerOf;
    private final MultiblockControllerBlock.Disassembler disassembler;

    protected MultiblockPartBlock(Properties properties, BiFunction<BlockPos, BlockState, BlockPos> controllerOf,
                                  MultiblockControllerBlock.Disassembler disassembler) {
        super(properties);
        this.controllerOf = controllerOf;
        this.disassembler = disassembler;
        BlockState state = stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(PX, 0).setValue(PY, 0).setValue(PZ, 0);
        // The rolling mill part has PRESS in place of LIT.
        registerDefaultState(state.hasProperty(LIT) ? state.setValue(LIT, false) : state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PX, PY, PZ, LIT);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        MultiblockControllerBlock.openMenu(level, controllerOf.apply(pos, state), player);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
                                               boolean movedByPiston) {
        // Parts reverted by disassemble itself land here too; its busy flag stops the nested call.
        disassembler.disassemble(level, controllerOf.apply(pos, state), state.getValue(FACING));
    }
}
