// Stand-in for the host interface net.minecraft.world.level.levelgen.densityfunction.DensitySampler: only the members the mod calls.
package net.minecraft.world.level.levelgen.densityfunction;

public interface DensitySampler {
    float sampleValue(SamplerContext ctx, int x, int y, int z);

    void sampleVolume(SamplerContext ctx, DensityBuffer out, DensityVolume volume);

    /** Fills {@code out} with one {@link #sampleValue} per point of the volume, x fastest, then z, then y. */
    static void sampleVolumeNaive(SamplerContext ctx, DensityBuffer out, DensityVolume volume, DensitySampler sampler) {
        int i = 0;
        for (int y = 0; y < volume.sizeY(); y++)
            for (int z = 0; z < volume.sizeZ(); z++)
                for (int x = 0; x < volume.sizeX(); x++)
                    out.set(i++, sampler.sampleValue(ctx, volume.minX() + x, volume.minY() + y, volume.minZ() + z));
    }
}
