/*
 * Shared gearbox outline pieces: a centered core cube and one bar per direction that runs from the
 * core out to the block face. The bars are meant to be combined with the core.
 */
package com.melvator.primalreborn.block;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

final class GearboxShapes {

    private GearboxShapes() {}

    static final VoxelShape CORE = Shapes.box(0.125D, 0.125D, 0.125D, 0.875D, 0.875D, 0.875D);

    private static final double LO = 0.3125D, HI = 0.6875D, NEAR = 0.8125D;

    /**
     * Each bar has a 0.375 square cross-section and starts at 0.8125, which overlaps the core
     * (ending at 0.875) by 0.0625. DOWN, NORTH and WEST mirror this from 0 to 0.1875.
     */
    static VoxelShape stub(Direction dir) {
        return switch (dir) {
            case UP    -> Shapes.box(LO, NEAR, LO, HI, 1.0D,  HI);
            case DOWN  -> Shapes.box(LO, 0.0D, LO, HI, 1.0D - NEAR, HI);
            case NORTH -> Shapes.box(LO, LO, 0.0D,  HI, HI, 1.0D - NEAR);
            case SOUTH -> Shapes.box(LO, LO, NEAR,  HI, HI, 1.0D);
            case WEST  -> Shapes.box(0.0D, LO, LO, 1.0D - NEAR, HI, HI);
            case EAST  -> Shapes.box(NEAR, LO, LO, 1.0D,  HI, HI);
        };
    }
}
