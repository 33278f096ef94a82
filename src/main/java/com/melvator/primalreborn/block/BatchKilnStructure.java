package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BatchKilnBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Assembly, disassembly and lighting of the 5x5x4 Batch Kiln multiblock: a controller plus a
 * shell of casing cells that turn into part blocks once assembled.
 */
public final class BatchKilnStructure {

    /**
     * Layer layout; {@code #} marks a casing cell, {@code C} the controller.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(
        new String[][] {
            {
                ".#C#.",
                "#...#",
                "#...#",
                "#...#",
                ".###."},
            {
                ".###.",
                "#...#",
                "#...#",
                "#...#",
                ".###."},
            {
                ".....",
                ".###.",
                ".###.",
                ".###.",
                "....."},
            {
                ".....",
                ".....",
                "..#..",
                ".....",
                "....."},
        });

    /**
     * One flag shared by every kiln in every level. While a disassembly runs, any other
     * disassemble call returns at once, including a nested one set off by the block replacements
     * below.
     */
    private static boolean busy = false;

    private BatchKilnStructure() {
    }

    /**
     * World position of local cell ({@code mx}, {@code my}, {@code mz}).
     */
    public static BlockPos cellPos(BlockPos controller, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(controller, facing, mx, my, mz);
    }

    /**
     * Controller position of a part block, derived from its FACING and px/py/pz state.
     */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        return SHAPE.controllerOf(
            part,
            partState.getValue(BatchKilnPartBlock.FACING),
            partState.getValue(BatchKilnPartBlock.PX),
            partState.getValue(BatchKilnPartBlock.PY),
            partState.getValue(BatchKilnPartBlock.PZ));
    }

    /**
     * Finds the controller block entity for an assembled controller or part position.
     */
    @Nullable
    public static BatchKilnBlockEntity findController(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        BlockPos cp = null;
        if (s.is(ModBlocks.BATCH_KILN.get())) {
            // A controller that is not assembled gives null, so a lone controller block never
            // reports a block entity here.
            if (s.getValue(BatchKilnBlock.ASSEMBLED)) cp = pos;
        } else if (s.is(ModBlocks.BATCH_KILN_PART.get())) {
            // The position comes only from the part's own state. The block entity test below
            // returns null when the controller block is gone.
            cp = controllerOf(pos, s);
        }
        // Null unless cp holds a Batch Kiln block entity.
        return (cp != null && level.getBlockEntity(cp) instanceof BatchKilnBlockEntity be) ? be : null;
    }

    /**
     * Converts all casing cells into parts. Returns false (leaving the world untouched) if any
     * cell is not a casing block.
     */
    public static boolean tryAssemble(Level level, BlockPos cp, BlockState controllerState, @Nullable Player player) {
        Direction f = controllerState.getValue(BatchKilnBlock.FACING);
        Block casing = ModBlocks.BATCH_KILN_CASING.get();

        // Every cell is checked before any block changes, so an incomplete shell leaves the world
        // exactly as it was.
        for (int[] c : SHAPE.casingCells()) {
            if (!level.getBlockState(cellPos(cp, f, c[0], c[1], c[2])).is(casing)) {
                if (player != null) player.sendSystemMessage(Component.translatable("message.primalreborn.batch_kiln.incomplete"));
                return false;
            }
        }

        for (int[] c : SHAPE.casingCells()) {
            BlockState part = ModBlocks.BATCH_KILN_PART.get().defaultBlockState()
                .setValue(BatchKilnPartBlock.FACING, f)
                .setValue(BatchKilnPartBlock.PX, c[0])
                .setValue(BatchKilnPartBlock.PY, c[1])
                .setValue(BatchKilnPartBlock.PZ, c[2])
                .setValue(BatchKilnPartBlock.LIT, false);
            // Each part stores its local cell and the facing. controllerOf relies on these to find
            // the controller again.
            level.setBlock(cellPos(cp, f, c[0], c[1], c[2]), part, Block.UPDATE_ALL);
        }

        // The controller is marked assembled only after all parts are placed, and it always starts
        // unlit.
        level.setBlock(cp, controllerState.setValue(BatchKilnBlock.ASSEMBLED, true).setValue(BatchKilnBlock.LIT, false), Block.UPDATE_ALL);
        if (player != null) player.sendSystemMessage(Component.translatable("message.primalreborn.batch_kiln.assembled"));
        return true;
    }

    /**
     * Reverts parts to casing blocks. The {@code busy} guard prevents re-entrant calls while the
     * blocks are being replaced.
     */
    public static void disassemble(Level level, BlockPos cp, Direction f) {
        if (busy) return;

        BlockState cs = level.getBlockState(cp);
        boolean controllerPresent = cs.is(ModBlocks.BATCH_KILN.get());
        // A controller that is present but not assembled has nothing to undo. With the controller
        // already gone, the parts are still reverted, using the passed facing because the
        // controller state no longer exists.
        if (controllerPresent && !cs.getValue(BatchKilnBlock.ASSEMBLED)) return;

        busy = true;
        try {
            if (controllerPresent) {
                // The controller is cleared before the parts change. A later call for this
                // controller then stops at the ASSEMBLED check, even after busy is reset.
                level.setBlock(cp, cs.setValue(BatchKilnBlock.ASSEMBLED, false).setValue(BatchKilnBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.BATCH_KILN_PART.get();
            for (int[] c : SHAPE.casingCells()) {
                BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
                // Only part blocks turn back into casing. Air or any other block in a cell stays
                // as it is.
                if (level.getBlockState(p).is(part)) {
                    level.setBlock(p, ModBlocks.BATCH_KILN_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        } finally {
            // This is cleared in finally. If a setBlock throws while the flag is stuck true, every
            // later disassemble would be skipped.
            busy = false;
        }
    }

    /**
     * Lights/extinguishes the controller and all parts together.
     */
    public static void setLit(Level level, BlockPos cp, boolean lit) {
        BlockState cs = level.getBlockState(cp);
        // Without a controller at cp, nothing changes, not even leftover parts.
        if (!cs.is(ModBlocks.BATCH_KILN.get())) return;
        Direction f = cs.getValue(BatchKilnBlock.FACING);

        level.setBlock(cp, cs.setValue(BatchKilnBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] c : SHAPE.casingCells()) {
            BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
            BlockState ps = level.getBlockState(p);
            // Cells that no longer hold a part are skipped rather than filled.
            if (ps.is(ModBlocks.BATCH_KILN_PART.get())) {
                level.setBlock(p, ps.setValue(BatchKilnPartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
