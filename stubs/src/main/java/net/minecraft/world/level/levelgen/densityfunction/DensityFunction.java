// Stand-in for the host interface net.minecraft.world.level.levelgen.densityfunction.DensityFunction: only the members the mod calls.
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.MapCodec;
import net.minecraft.util.Interval;

/** A density function: compiled into a sampler that gives a value per block position. */
public interface DensityFunction {
    DensitySampler compileSampler(CompileContext context);

    DensityFunction rewriteChildren(DfRewriteRule rule);

    Interval range();

    /** Which axes the value depends on (a bit mask; the mod answers 4). */
    int domainAxes();

    MapCodec<? extends DensityFunction> codec();

    /** What a function is compiled against: nothing the mod reads. */
    final class CompileContext {
        public static final CompileContext DEFAULT = new CompileContext();
    }
}
