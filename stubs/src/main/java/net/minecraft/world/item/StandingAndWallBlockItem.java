// Stand-in for the host class net.minecraft.world.item.StandingAndWallBlockItem: a standing block, or the wall form on a side.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        // Only the clicked face is tried; the game tries each nearest looking direction and checks
        // for obstruction.
        if (context.getClickedFace() != attachmentDirection.getOpposite() && context.getClickedFace().getAxis().isHorizontal()) {
            BlockState wall = wallBlock.getStateForPlacement(context);
            if (wall != null && wall.canSurvive(context.getLevel(), context.getClickedPos())) return wall;
        }
        return super.getPlacementState(context);
    }
}
