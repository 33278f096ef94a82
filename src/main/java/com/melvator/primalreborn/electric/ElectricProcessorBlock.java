package com.melvator.primalreborn.electric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Shared block of the electric processors. Using one opens its {@link ElectricProcessorBlockEntity}'s
 * menu; a processor without a GUI instead takes the held item as input, or with an empty hand gives
 * out its output, or reports its status when there is none.
 */
public abstract class ElectricProcessorBlock extends BaseEntityBlock implements ElectricBlock {

    /** The front. Horizontal only. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected ElectricProcessorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /** The block entity type this block creates; its tick is looked up by it. */
    protected abstract BlockEntityType<? extends ElectricProcessorBlockEntity> processorType();

    /** Whether using the block opens a menu. */
    protected boolean hasGui() {
        return true;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean connectsElectric(BlockState state, Direction side) {
        return true;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        // With a GUI, or an item the machine cannot work, the default handling goes on to
        // useWithoutItem.
        if (hasGui() || !(level.getBlockEntity(pos) instanceof ElectricProcessorBlockEntity machine)
                || !machine.canAccept(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // insert leaves the held stack alone and returns how many it took.
        int moved = machine.insert(stack);
        if (!player.getAbilities().instabuild) stack.shrink(moved);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ElectricProcessorBlockEntity machine) {
            if (hasGui()) player.openMenu(machine, buf -> buf.writeBlockPos(pos));
            else if (!machine.takeOutput(player)) machine.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                            BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : createTickerHelper(type, processorType(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}
