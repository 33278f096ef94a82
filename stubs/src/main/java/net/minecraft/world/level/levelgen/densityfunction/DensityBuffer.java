// Stand-in for the host class net.minecraft.world.level.levelgen.densityfunction.DensityBuffer: the values of a sampled volume.
package net.minecraft.world.level.levelgen.densityfunction;

public final class DensityBuffer {
    private final float[] values;

    public DensityBuffer(int size) { this.values = new float[size]; }

    public void set(int index, float value) { values[index] = value; }
    public float get(int index) { return values[index]; }
}
