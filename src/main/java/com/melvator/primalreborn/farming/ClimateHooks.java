package com.melvator.primalreborn.farming;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The spot half of the freeze and snow checks that mixin/BiomeMixin runs after its temperature
 * verdict. The rules are the ones WinterWorldEvents applies: block light of 10 or more keeps a
 * spot clear.
 */
public final class ClimateHooks {

    private ClimateHooks() {}

    /**
     * A water source block in dim light. With {@code mustBeAtEdge} it must also touch something
     * other than water on one side, so open water freezes from its shores inward.
     */
    public static boolean waterFreezeSpot(LevelReader level, BlockPos pos, boolean mustBeAtEdge) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.WATER) || !state.getFluidState().isSource()
                || level.getBrightness(LightLayer.BLOCK, pos) >= 10) {
            return false;
        }
        if (!mustBeAtEdge) return true;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!level.getBlockState(pos.relative(d)).is(Blocks.WATER)) return true;
        }
        return false;
    }

    /** Air in dim light where a snow layer can survive. */
    public static boolean snowSpot(LevelReader level, BlockPos pos) {
        return level.getBrightness(LightLayer.BLOCK, pos) < 10 && level.getBlockState(pos).isAir()
                && Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
    }
}
