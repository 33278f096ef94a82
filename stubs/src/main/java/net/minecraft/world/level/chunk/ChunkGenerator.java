// Stand-in for the host class net.minecraft.world.level.chunk.ChunkGenerator: the mod only passes it along to features.
package net.minecraft.world.level.chunk;

/** No chunk generator is rebuilt: features get this plain handle and place straight into the level. */
public class ChunkGenerator {
    public static final ChunkGenerator NONE = new ChunkGenerator();
}
