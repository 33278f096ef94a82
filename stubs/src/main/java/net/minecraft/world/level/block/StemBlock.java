// Stand-in for the host class net.minecraft.world.level.block.StemBlock.
package net.minecraft.world.level.block;

public class StemBlock extends BushBlock {
    public StemBlock(Properties properties) { super(properties); }
}
