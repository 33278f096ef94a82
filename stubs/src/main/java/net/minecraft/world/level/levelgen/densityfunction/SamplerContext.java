// Stand-in for the host class net.minecraft.world.level.levelgen.densityfunction.SamplerContext: nothing the mod reads.
package net.minecraft.world.level.levelgen.densityfunction;

public final class SamplerContext {
    public static final SamplerContext DEFAULT = new SamplerContext();
}
