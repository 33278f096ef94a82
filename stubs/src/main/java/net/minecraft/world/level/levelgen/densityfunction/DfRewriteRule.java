// Stand-in for the host interface net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule: maps a function to its replacement.
package net.minecraft.world.level.levelgen.densityfunction;

@FunctionalInterface
public interface DfRewriteRule {
    DensityFunction apply(DensityFunction function);
}
