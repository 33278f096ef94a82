package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BlastFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Assembly, disassembly and lighting of the 3x3x5 Blast Furnace multiblock: a controller plus a
 * shell of casing cells that turn into part blocks once assembled.
 */
public final class BlastFurnaceStructure {

    /**
     * Layer layout; {@code #} marks a casing cell, {@code C} the controller.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(
        new String[][] {
            {"#C#", "###", "###"},
            {"###", "#.#", "###"},
            {"###", "#.#", "###"},
            {".#.", "#.#", ".#."},
            {"...", ".#.", "..."},
        });

    /**
     * One flag shared by every blast furnace in every level. While a disassembly runs, any other
     * disassemble call, nested or not, returns at once.
     */
    private static boolean busy = false;

    private BlastFurnaceStructure() {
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
            partState.getValue(BlastFurnacePartBlock.FACING),
            partState.getValue(BlastFurnacePartBlock.PX),
            partState.getValue(BlastFurnacePartBlock.PY),
            partState.getValue(BlastFurnacePartBlock.PZ));
    }

    /**
     * Finds the controller block entity for an assembled controller or part position.
     */
    @Nullable
    public static BlastFurnaceBlockEntity findController(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        BlockPos cp = null;
        if (s.is(ModBlocks.BLAST_FURNACE.get())) {
            // An unassembled controller gives null.
            if (s.getValue(BlastFurnaceBlock.ASSEMBLED)) cp = pos;
        } else if (s.is(ModBlocks.BLAST_FURNACE_PART.get())) {
            // The position comes only from the part's state. The block entity test below filters
            // out a missing controller.
            cp = controllerOf(pos, s);
        }
        return (cp != null && level.getBlockEntity(cp) instanceof BlastFurnaceBlockEntity be) ? be : null;
    }

    /**
     * Converts all casing cells into parts. Returns false (leaving the world untouched) if any
     * cell is not a casing block.
     */
    public static boolean tryAssemble(Level level, BlockPos cp, BlockState controllerState, @Nullable Player player) {
        Direction f = controllerState.getValue(BlastFurnaceBlock.FACING);
        Block casing = ModBlocks.BLAST_FURNACE_CASING.get();

        // All cells are checked before any change, so a failed assembly leaves the world
        // unchanged.
        for (int[] c : SHAPE.casingCells()) {
            if (!level.getBlockState(cellPos(cp, f, c[0], c[1], c[2])).is(casing)) {
                if (player != null) player.sendSystemMessage(Component.translatable("message.primalreborn.blast_furnace.incomplete"));
                return false;
            }
        }

        for (int[] c : SHAPE.casingCells()) {
            BlockState part = ModBlocks.BLAST_FURNACE_PART.get().defaultBlockState()
                .setValue(BlastFurnacePartBlock.FACING, f)
                .setValue(BlastFurnacePartBlock.PX, c[0])
                .setValue(BlastFurnacePartBlock.PY, c[1])
                .setValue(BlastFurnacePartBlock.PZ, c[2])
                .setValue(BlastFurnacePartBlock.LIT, false);
            // The facing and local cell stored in the part are what controllerOf reads back.
            level.setBlock(cellPos(cp, f, c[0], c[1], c[2]), part, Block.UPDATE_ALL);
        }

        // The controller is marked assembled only after every part is placed, and it always starts
        // unlit.
        level.setBlock(cp, controllerState.setValue(BlastFurnaceBlock.ASSEMBLED, true).setValue(BlastFurnaceBlock.LIT, false), Block.UPDATE_ALL);
        if (player != null) player.sendSystemMessage(Component.translatable("message.primalreborn.blast_furnace.assembled"));
        return true;
    }

    /**
     * Reverts parts to casing blocks. The {@code busy} guard prevents re-entrant calls while the
     * blocks are being replaced.
     */
    public static void disassemble(Level level, BlockPos cp, Direction f) {
        if (busy) return;

        BlockState cs = level.getBlockState(cp);
        boolean controllerPresent = cs.is(ModBlocks.BLAST_FURNACE.get());
        // A present but unassembled controller means there is nothing to undo. A missing
        // controller still lets the parts revert, using the passed facing.
        if (controllerPresent && !cs.getValue(BlastFurnaceBlock.ASSEMBLED)) return;

        busy = true;
        try {
            if (controllerPresent) {
                // The controller is cleared before the parts, so later calls for it stop at the
                // ASSEMBLED check.
                level.setBlock(cp, cs.setValue(BlastFurnaceBlock.ASSEMBLED, false).setValue(BlastFurnaceBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.BLAST_FURNACE_PART.get();
            for (int[] c : SHAPE.casingCells()) {
                BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
                // Only part blocks revert. Other blocks in a cell are left alone.
                if (level.getBlockState(p).is(part)) {
                    level.setBlock(p, ModBlocks.BLAST_FURNACE_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        } finally {
            // Resetting in finally keeps one failed setBlock from blocking every later
            // disassemble.
            busy = false;
        }
    }

    /**
     * Lights/extinguishes the controller and all parts together.
     */
    public static void setLit(Level level, BlockPos cp, boolean lit) {
        BlockState cs = level.getBlockState(cp);
        // Without a controller at cp, nothing changes.
        if (!cs.is(ModBlocks.BLAST_FURNACE.get())) return;
        Direction f = cs.getValue(BlastFurnaceBlock.FACING);

        level.setBlock(cp, cs.setValue(BlastFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] c : SHAPE.casingCells()) {
            BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
            BlockState ps = level.getBlockState(p);
            // Cells without a part are skipped.
            if (ps.is(ModBlocks.BLAST_FURNACE_PART.get())) {
                level.setBlock(p, ps.setValue(BlastFurnacePartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
