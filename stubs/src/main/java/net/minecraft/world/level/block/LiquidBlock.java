// Stand-in for the host class net.minecraft.world.level.block.LiquidBlock: a fluid's block in the world.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    /** 0 for a source; 1-7 for flowing fluid spread from one, 8 and up for falling fluid. */
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties.liquid().noCollision());
        this.fluid = fluid;
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }

    @Override protected FluidState getFluidState(BlockState state) {
        if (state.getValue(LEVEL) == 0) return fluid.defaultFluidState();
        // Any non-zero level gives the flowing fluid's default state here; the real class keeps
        // each level's amount and falling flag.
        return (fluid == Fluids.WATER ? Fluids.FLOWING_WATER : fluid == Fluids.LAVA ? Fluids.FLOWING_LAVA : fluid).defaultFluidState();
    }
}
