// Stand-in for the host class net.minecraft.world.level.block.LiquidBlock: a fluid's block in the world.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) { super(properties.liquid().noCollision()); this.fluid = fluid; }

    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
