// Stand-in for the host interface net.minecraft.client.color.block.BlockTintSource: only the members the mod calls.
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.state.BlockState;

public interface BlockTintSource {
    int color(BlockState state);
}
