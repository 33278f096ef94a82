package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.CrucibleFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Logic + geometry for the Crucible Furnace multiblock assembly.
 *
 * Geometry is authored in core space via the shared {@link MultiblockShape} masks. Each part
 * block stores its FACING and its core-space (mx,my,mz), so the controller position can be
 * recovered from any part via {@link MultiblockShape#controllerOf}.
 *
 * Palette: 'C' = controller, '#' = casing cell, '.' = interior (not part of the frame).
 */
public final class CrucibleFurnaceStructure {

    /**
     * Two layers of three rows each, 18 cells in all. The controller 'C' and the interior '.' are
     * not casing cells, so 16 cells are checked and converted.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(new String[][]{
            {"#C#",
             "###",
             "###"},
            {"###",
             "#.#",
             "###"},
    });

    /**
     * One flag shared by every crucible furnace in every level. It is set only while disassemble
     * runs, so a nested disassemble call returns at once instead of sweeping again.
     */
    private static boolean busy = false;

    private CrucibleFurnaceStructure() {}

    /** World position of core-space cell (mx,my,mz) of an assembly anchored at controller {@code cp}. */
    public static BlockPos cellPos(BlockPos cp, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(cp, facing, mx, my, mz);
    }

    /** Inverse: the controller position for any part block (derived from stored core coords). */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        return SHAPE.controllerOf(part, partState.getValue(CrucibleFurnacePartBlock.FACING),
                partState.getValue(CrucibleFurnacePartBlock.PX),
                partState.getValue(CrucibleFurnacePartBlock.PY),
                partState.getValue(CrucibleFurnacePartBlock.PZ));
    }

    /**
     * Returns null for an unassembled controller, for any other block, or when no matching block
     * entity stands at the computed position. For a part, the position comes from its stored
     * coordinates and the controller's ASSEMBLED flag is not checked.
     */
    @Nullable
    public static CrucibleFurnaceBlockEntity findController(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        BlockPos cp = null;
        if (s.is(ModBlocks.CRUCIBLE_FURNACE.get())) {
            if (s.getValue(CrucibleFurnaceBlock.ASSEMBLED)) cp = pos;
        } else if (s.is(ModBlocks.CRUCIBLE_FURNACE_PART.get())) {
            cp = controllerOf(pos, s);
        }
        return (cp != null && level.getBlockEntity(cp) instanceof CrucibleFurnaceBlockEntity be) ? be : null;
    }

    /**
     * Convert the placed casing frame into part blocks. Requires every casing cell to still
     * be a casing (assemble is atomic — all or nothing).
     */
    public static boolean tryAssemble(Level level, BlockPos cp, BlockState controllerState, @Nullable Player player) {
        Direction f = controllerState.getValue(CrucibleFurnaceBlock.FACING);
        Block casing = ModBlocks.CRUCIBLE_FURNACE_CASING.get();

        // Every cell is checked before any block changes, so one missing casing leaves the world
        // untouched.
        for (int[] c : SHAPE.casingCells()) {
            if (!level.getBlockState(cellPos(cp, f, c[0], c[1], c[2])).is(casing)) {
                if (player != null) {
                    player.sendSystemMessage(Component.translatable(
                            "message.primalreborn.crucible_furnace.incomplete"));
                }
                return false;
            }
        }

        // Each part stores the facing and its core-space cell, which controllerOf needs to find
        // the controller again.
        for (int[] c : SHAPE.casingCells()) {
            BlockState part = ModBlocks.CRUCIBLE_FURNACE_PART.get().defaultBlockState()
                    .setValue(CrucibleFurnacePartBlock.FACING, f)
                    .setValue(CrucibleFurnacePartBlock.PX, c[0])
                    .setValue(CrucibleFurnacePartBlock.PY, c[1])
                    .setValue(CrucibleFurnacePartBlock.PZ, c[2])
                    .setValue(CrucibleFurnacePartBlock.LIT, false);
            level.setBlock(cellPos(cp, f, c[0], c[1], c[2]), part, Block.UPDATE_ALL);
        }

        // The controller is flagged last, after every part block is in place.
        level.setBlock(cp, controllerState
                .setValue(CrucibleFurnaceBlock.ASSEMBLED, true)
                .setValue(CrucibleFurnaceBlock.LIT, false), Block.UPDATE_ALL);
        if (player != null) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.crucible_furnace.assembled"));
        }
        return true;
    }

    /**
     * Revert every part cell to a plain casing block and clear the controller's
     * ASSEMBLED and LIT flags.
     */
    public static void disassemble(Level level, BlockPos cp, Direction f) {
        if (busy) return;

        // An unassembled controller means there is nothing to revert. If the controller is
        // gone, still sweep any leftover part cells.
        BlockState cs = level.getBlockState(cp);
        boolean controllerPresent = cs.is(ModBlocks.CRUCIBLE_FURNACE.get());
        // A controller that is present but not assembled means there is nothing to revert.
        if (controllerPresent && !cs.getValue(CrucibleFurnaceBlock.ASSEMBLED)) return;

        busy = true;
        try {
            if (controllerPresent) {
                level.setBlock(cp, cs.setValue(CrucibleFurnaceBlock.ASSEMBLED, false)
                        .setValue(CrucibleFurnaceBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.CRUCIBLE_FURNACE_PART.get();
            for (int[] c : SHAPE.casingCells()) {
                BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
                // Only cells that are still part blocks are reverted. Cells already broken or
                // replaced are left alone.
                if (level.getBlockState(p).is(part)) {
                    level.setBlock(p, ModBlocks.CRUCIBLE_FURNACE_CASING.get().defaultBlockState(),
                            Block.UPDATE_ALL);
                }
            }
        } finally {
            // Cleared in finally so a failing setBlock cannot leave every later disassemble
            // blocked.
            busy = false;
        }
    }

    /** Light/extinguish controller + every part cell so the whole frame glows (or not). */
    public static void setLit(Level level, BlockPos cp, boolean lit) {
        BlockState cs = level.getBlockState(cp);
        // No-op without a controller. ASSEMBLED is not checked, and parts change only where a part
        // block still stands.
        if (!cs.is(ModBlocks.CRUCIBLE_FURNACE.get())) return;
        Direction f = cs.getValue(CrucibleFurnaceBlock.FACING);
        level.setBlock(cp, cs.setValue(CrucibleFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] c : SHAPE.casingCells()) {
            BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
            BlockState ps = level.getBlockState(p);
            if (ps.is(ModBlocks.CRUCIBLE_FURNACE_PART.get())) {
                level.setBlock(p, ps.setValue(CrucibleFurnacePartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
