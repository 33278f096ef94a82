/*
 * Defines a plain block whose only state is a symbol index from 0 to 3, registered with 0 as the
 * default. It adds no behaviour beyond storing which of the four symbols is shown.
 */
package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Глифовая плита с одним из четырёх символов. */
public class GlyphPlateBlock extends Block {
    /**
     * The range is inclusive, 0 to 3, so exactly four symbol states exist.
     */
    public static final IntegerProperty SYMBOL = IntegerProperty.create("symbol", 0, 3);

    public GlyphPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SYMBOL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SYMBOL);
    }
}
