package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.AncientLockBlockEntity;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * An offering altar of the vault. It asks for an ingot of its {@link #METAL}; offering one fills
 * it and lets nearby ancient locks check their altars again.
 */
public class OfferingAltarBlock extends Block {

    public static final BooleanProperty FILLED = BooleanProperty.create("filled");
    /**
     * The metal asked for, an index into AncientVaultFeature's altar metals: 0 copper, 1 tin,
     * 2 zinc, 3 iron. {@link #offering} must keep that order.
     */
    public static final IntegerProperty METAL = IntegerProperty.create("metal", 0, 3);

    public OfferingAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FILLED, false).setValue(METAL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILLED, METAL);
    }

    /** The ingot a {@link #METAL} value asks for. */
    private static Item offering(int metal) {
        return switch (metal) {
            case 0 -> Items.COPPER_INGOT;
            case 1 -> ModItems.TIN_INGOT.get();
            case 2 -> ModItems.ZINC_INGOT.get();
            default -> Items.IRON_INGOT;
        };
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything but the asked ingot on an empty altar gets the default handling.
        if (state.getValue(FILLED) || !stack.is(offering(state.getValue(METAL)))) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!player.getAbilities().instabuild) stack.shrink(1);
        // FILLED is set before recheckNear, so the locks see this altar filled.
        level.setBlock(pos, state.setValue(FILLED, true), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.4f, 1.2f);
        AncientLockBlockEntity.recheckNear(level, pos);
        return InteractionResult.CONSUME;
    }
}
