// Stand-in for the host class net.minecraft.world.level.block.StairBlock: stairs made from a base block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final BlockState baseState;

    public StairBlock(BlockState baseState, Properties properties) { super(properties); this.baseState = baseState; }

    public BlockState baseState() { return baseState; }
}
