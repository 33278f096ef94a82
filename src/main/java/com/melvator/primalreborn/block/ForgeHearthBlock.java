package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.ForgeHearthBlockEntity;
import com.melvator.primalreborn.block.blockentity.ModBlockEntities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Forge hearth. Using it opens the hearth menu; {@link ForgeHearthBlockEntity} heats the metal on
 * the server and keeps LIT in step with its fuel.
 */
public class ForgeHearthBlock extends MachineBlock<ForgeHearthBlockEntity> {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ForgeHearthBlock(Properties properties) {
        super(properties, ForgeHearthBlockEntity::new, ModBlockEntities.FORGE_HEARTH_BE,
                ForgeHearthBlockEntity::tick);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
