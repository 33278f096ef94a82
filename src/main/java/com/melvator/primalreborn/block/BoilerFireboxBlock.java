package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BoilerFireboxBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The boiler's firebox, at the foot of its tank column. Fuel, water and rubber gaskets are fed in
 * by hand; sneak + right-click with an empty hand reports the boiler. {@link #LIT} is written by the
 * block entity while the fire burns.
 */
public class BoilerFireboxBlock extends MachineBlock<BoilerFireboxBlockEntity> {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public BoilerFireboxBlock(Properties properties) {
        super(properties, BoilerFireboxBlockEntity::new, ModBlockEntities.BOILER_FIREBOX_BE, BoilerFireboxBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Items the boiler has no use for go to the default handling.
        if (!BoilerFireboxBlockEntity.isUsable(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // The boiler changes only on the server; the client reports success for the arm swing.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BoilerFireboxBlockEntity boiler) {
            boiler.tryInteract(player, stack);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Without sneaking the click is passed on, not consumed.
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BoilerFireboxBlockEntity boiler) {
            boiler.sendStatus(player);
        }
        return InteractionResult.SUCCESS;
    }
}
