package com.melvator.primalreborn.block.blockentity;

import com.melvator.primalreborn.block.WireConnectorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A wire connector node. Its cable render anchor is moved {@link #ANCHOR_OFFSET} from the block's
 * centre along the connector's FACING, when the block state has that property; otherwise the
 * anchor is the block's centre.
 */
public class WireConnectorBlockEntity extends WireNodeBlockEntity {
    /** How far from the block's centre the cable end sits along the facing direction. */
    public static final double ANCHOR_OFFSET = 0.28125;

    public WireConnectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Partner is ignored — a connector's anchor is a fixed point. */
    @Override
    public Vec3 anchorFor(BlockPos partner) {
        // Every partner gets the same point.
        return anchor();
    }

    public Vec3 anchor() {
        // Example: FACING UP gives the centre plus (0, 0.28125, 0), i.e. 9/32 of a block toward
        // that face.
        Vec3 centre = Vec3.atCenterOf(worldPosition);
        BlockState state = getBlockState();
        // States without FACING fall back to the plain block centre.
        if (!state.hasProperty(WireConnectorBlock.FACING)) {
            return centre;
        }
        Direction face = state.getValue(WireConnectorBlock.FACING);
        return centre.add(
                face.getStepX() * ANCHOR_OFFSET,
                face.getStepY() * ANCHOR_OFFSET,
                face.getStepZ() * ANCHOR_OFFSET);
    }
}
