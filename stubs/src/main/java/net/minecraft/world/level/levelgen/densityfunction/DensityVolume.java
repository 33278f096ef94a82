// Stand-in for the host type net.minecraft.world.level.levelgen.densityfunction.DensityVolume: a box of block positions.
package net.minecraft.world.level.levelgen.densityfunction;

public record DensityVolume(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {
}
