// Stand-in for the host class net.minecraft.world.level.material.FluidState: a fluid, its amount, and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean source;

    FluidState(Fluid fluid, int amount, boolean source) { this.fluid = fluid; this.amount = amount; this.source = source; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return source && !isEmpty(); }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    /** The block that stands for this fluid in the world. */
    public net.minecraft.world.level.block.state.BlockState createLegacyBlock() {
        if (fluid.isSame(Fluids.WATER)) return net.minecraft.world.level.block.Blocks.WATER.defaultBlockState();
        return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    public boolean is(Fluid other) { return fluid == other; }
    public boolean is(TagKey<Fluid> tag) { return FluidTags.contains(tag, fluid); }
}
