package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.RollingMillBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Layout and assembly helpers for the Rolling Mill multiblock. Every cell is derived from the
 * shape grid plus the controller position and facing.
 */
public final class RollingMillStructure {

    /**
     * Three layers of two five-character rows. MultiblockShape interprets the characters and
     * derives casingCells() and frontCells() from them.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(new String[][] {
            {"##C##", "#####"},
            {"#...#", "#####"},
            {"#####", "#####"}
    });

    private RollingMillStructure() {}

    /** World position of model cell ({@code mx}, {@code my}, {@code mz}) for a given facing. */
    public static BlockPos cellPos(BlockPos controller, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(controller, facing, mx, my, mz);
    }

    /** Controller position recovered from a part block, inverting {@link #cellPos} for its facing. */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        // This only works for parts placed by tryAssemble, which store the facing and the model
        // offset (PX, PY, PZ) that this inverts.
        return SHAPE.controllerOf(part,
                partState.getValue(RollingMillPartBlock.FACING),
                partState.getValue(RollingMillPartBlock.PX),
                partState.getValue(RollingMillPartBlock.PY),
                partState.getValue(RollingMillPartBlock.PZ));
    }

    /** Resolve the controller behind a block in the structure, or {@code null} if it isn't part of one. */
    @Nullable
    public static RollingMillBlockEntity findController(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockPos controllerPos = null;
        // A controller counts only once assembled, so a lone unformed controller block resolves to
        // null.
        if (state.is(ModBlocks.ROLLING_MILL.get())) {
            if (state.getValue(RollingMillBlock.ASSEMBLED)) {
                controllerPos = pos;
            }
        } else if (state.is(ModBlocks.ROLLING_MILL_PART.get())) {
            // The position comes from the part's own stored offset. The block entity check below
            // returns null when no mill is there any more.
            controllerPos = controllerOf(pos, state);
        }
        return (controllerPos != null && level.getBlockEntity(controllerPos) instanceof RollingMillBlockEntity mill)
                ? mill : null;
    }

    /**
     * Assemble the structure around an existing controller: check that every casing cell holds a
     * casing block, swap each one to a part, and flip the controller to assembled. Returns
     * {@code false} (telling the player, if any) when the casing is incomplete.
     */
    public static boolean tryAssemble(Level level, BlockPos controllerPos, BlockState controllerState,
                                      @Nullable Player player) {
        Direction facing = controllerState.getValue(RollingMillBlock.FACING);
        Block casing = ModBlocks.ROLLING_MILL_CASING.get();

        // The first pass only checks and changes nothing, so an incomplete casing leaves every
        // block as it was.
        for (int[] cell : SHAPE.casingCells()) {
            if (!level.getBlockState(cellPos(controllerPos, facing, cell[0], cell[1], cell[2])).is(casing)) {
                if (player != null) {
                    player.sendSystemMessage(Component.translatable(
                            "message.primalreborn.rolling_mill.incomplete"));
                }
                return false;
            }
        }

        // Each part records its facing and model cell so controllerOf can later find the
        // controller from the part alone.
        for (int[] cell : SHAPE.casingCells()) {
            BlockState part = ModBlocks.ROLLING_MILL_PART.get().defaultBlockState()
                    .setValue(RollingMillPartBlock.FACING, facing)
                    .setValue(RollingMillPartBlock.PX, cell[0])
                    .setValue(RollingMillPartBlock.PY, cell[1])
                    .setValue(RollingMillPartBlock.PZ, cell[2])
                    .setValue(RollingMillPartBlock.PRESS, 0);
            level.setBlock(cellPos(controllerPos, facing, cell[0], cell[1], cell[2]), part, 3);
        }
        // Both assemble and disassemble reset PRESS to 0, so a newly formed mill starts at the
        // first press step.
        level.setBlock(controllerPos, controllerState
                .setValue(RollingMillBlock.ASSEMBLED, true)
                .setValue(RollingMillBlock.PRESS, 0), 3);
        if (player != null) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.rolling_mill.assembled"));
        }
        return true;
    }

    /** Guards {@link #disassemble} against re-entry while parts are swapped back to casing. */
    private static boolean busy = false;

    /** Tear a formed structure apart: flip the controller back and turn the parts into casing blocks again. */
    public static void disassemble(Level level, BlockPos controllerPos, Direction facing) {
        if (busy) {
            return;
        }
        BlockState controllerState = level.getBlockState(controllerPos);
        boolean controllerPresent = controllerState.is(ModBlocks.ROLLING_MILL.get());
        // A present but unassembled controller has nothing to tear down. A missing controller
        // still lets the parts revert, using the facing passed in.
        if (controllerPresent && !controllerState.getValue(RollingMillBlock.ASSEMBLED)) {
            return;
        }
        busy = true;
        try {
        if (controllerPresent) {
            level.setBlock(controllerPos, controllerState
                    .setValue(RollingMillBlock.ASSEMBLED, false)
                    .setValue(RollingMillBlock.PRESS, 0), 3);
        }
        Block part = ModBlocks.ROLLING_MILL_PART.get();
        for (int[] cell : SHAPE.casingCells()) {
            BlockPos pos = cellPos(controllerPos, facing, cell[0], cell[1], cell[2]);
            // Only cells still holding a part are turned back into casing. Cells already broken or
            // replaced are left alone.
            if (level.getBlockState(pos).is(part)) {
                level.setBlock(pos, ModBlocks.ROLLING_MILL_CASING.get().defaultBlockState(), 3);
            }
        }
        } finally {
            busy = false;
        }
    }

    /** Broadcast the press step to the controller and the front cells of the structure. */
    public static void setPress(Level level, BlockPos controllerPos, int press) {
        BlockState controllerState = level.getBlockState(controllerPos);
        if (!controllerState.is(ModBlocks.ROLLING_MILL.get())) {
            return;
        }
        Direction facing = controllerState.getValue(RollingMillBlock.FACING);
        if (controllerState.getValue(RollingMillBlock.PRESS) != press) {
            // Flag 2 only syncs clients and skips neighbour updates. Unchanged states are not
            // rewritten, so repeated calls with the same step cost no block updates.
            level.setBlock(controllerPos, controllerState.setValue(RollingMillBlock.PRESS, press), 2);
        }
        // Only the front cells show the press step. The other parts keep PRESS at 0.
        for (int[] cell : SHAPE.frontCells()) {
            BlockPos pos = cellPos(controllerPos, facing, cell[0], cell[1], cell[2]);
            BlockState partState = level.getBlockState(pos);
            if (partState.is(ModBlocks.ROLLING_MILL_PART.get())
                    && partState.getValue(RollingMillPartBlock.PRESS) != press) {
                level.setBlock(pos, partState.setValue(RollingMillPartBlock.PRESS, press), 2);
            }
        }
    }
}
