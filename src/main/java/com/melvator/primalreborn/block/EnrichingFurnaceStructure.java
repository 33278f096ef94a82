package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.EnrichingFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Logic + geometry for the Enriching Furnace multiblock assembly.
 *
 * Geometry is authored in core space via the shared {@link MultiblockShape} masks. Each part
 * block stores its FACING and its core-space (mx,my,mz), so the controller position can be
 * recovered from any part via {@link MultiblockShape#controllerOf}.
 *
 * Palette: 'C' = controller, '#' = casing cell, '.' = not part of the frame.
 */
public final class EnrichingFurnaceStructure {

    /**
     * Three layers of five rows. Casing cells are 14 in the first layer (15 minus the controller),
     * 12 in the second (three interior cells) and 3 in the third, 29 in all.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(new String[][]{
            {"##C##",
             "#####",
             "#####"},
            {"#####",
             "#...#",
             "#####"},
            {".....",
             ".###.",
             "....."},
    });

    /**
     * One flag shared by every enriching furnace in every level. While it is set, a nested
     * disassemble returns at once instead of sweeping again.
     */
    private static boolean busy = false;

    private EnrichingFurnaceStructure() {}

    /** World position of core-space cell (mx,my,mz) of an assembly anchored at controller {@code cp}. */
    public static BlockPos cellPos(BlockPos cp, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(cp, facing, mx, my, mz);
    }

    /** Inverse: the controller position for any part block (derived from stored core coords). */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        return SHAPE.controllerOf(part, partState.getValue(EnrichingFurnacePartBlock.FACING),
                partState.getValue(EnrichingFurnacePartBlock.PX),
                partState.getValue(EnrichingFurnacePartBlock.PY),
                partState.getValue(EnrichingFurnacePartBlock.PZ));
    }

    /**
     * Returns null for an unassembled controller, for any other block, or when no matching block
     * entity is at the computed position. For a part, the controller's ASSEMBLED flag is not
     * checked.
     */
    @Nullable
    public static EnrichingFurnaceBlockEntity findController(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        BlockPos cp = null;
        if (s.is(ModBlocks.ENRICHING_FURNACE.get())) {
            if (s.getValue(EnrichingFurnaceBlock.ASSEMBLED)) cp = pos;
        } else if (s.is(ModBlocks.ENRICHING_FURNACE_PART.get())) {
            cp = controllerOf(pos, s);
        }
        return (cp != null && level.getBlockEntity(cp) instanceof EnrichingFurnaceBlockEntity be) ? be : null;
    }

    /**
     * Convert the placed casing frame into part blocks. Requires every casing cell to still
     * be a casing (assemble is atomic — all or nothing).
     */
    public static boolean tryAssemble(Level level, BlockPos cp, BlockState controllerState, @Nullable Player player) {
        Direction f = controllerState.getValue(EnrichingFurnaceBlock.FACING);
        Block casing = ModBlocks.ENRICHING_FURNACE_CASING.get();

        // Phase 1 — verify the whole frame before touching anything.
        for (int[] c : SHAPE.casingCells()) {
            // The first missing casing ends the check with the world unchanged.
            if (!level.getBlockState(cellPos(cp, f, c[0], c[1], c[2])).is(casing)) {
                if (player != null) {
                    player.sendSystemMessage(Component.translatable(
                            "message.primalreborn.enriching_furnace.incomplete"));
                }
                return false;
            }
        }

        // Phase 2 — convert the frame cell-by-cell.
        for (int[] c : SHAPE.casingCells()) {
            // Facing and core coordinates go into each part so controllerOf can recover the
            // controller position.
            BlockState part = ModBlocks.ENRICHING_FURNACE_PART.get().defaultBlockState()
                    .setValue(EnrichingFurnacePartBlock.FACING, f)
                    .setValue(EnrichingFurnacePartBlock.PX, c[0])
                    .setValue(EnrichingFurnacePartBlock.PY, c[1])
                    .setValue(EnrichingFurnacePartBlock.PZ, c[2])
                    .setValue(EnrichingFurnacePartBlock.LIT, false);
            level.setBlock(cellPos(cp, f, c[0], c[1], c[2]), part, Block.UPDATE_ALL);
        }

        // Phase 3 — finalize the controller.
        level.setBlock(cp, controllerState
                .setValue(EnrichingFurnaceBlock.ASSEMBLED, true)
                .setValue(EnrichingFurnaceBlock.LIT, false), Block.UPDATE_ALL);
        if (player != null) {
            player.sendSystemMessage(Component.translatable(
                    "message.primalreborn.enriching_furnace.assembled"));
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
        boolean controllerPresent = cs.is(ModBlocks.ENRICHING_FURNACE.get());
        // A controller that is present but not assembled means there is nothing to revert.
        if (controllerPresent && !cs.getValue(EnrichingFurnaceBlock.ASSEMBLED)) return;

        busy = true;
        try {
            if (controllerPresent) {
                level.setBlock(cp, cs.setValue(EnrichingFurnaceBlock.ASSEMBLED, false)
                        .setValue(EnrichingFurnaceBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.ENRICHING_FURNACE_PART.get();
            for (int[] c : SHAPE.casingCells()) {
                BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
                // Only cells still holding part blocks revert. Broken or replaced cells are left
                // as they are.
                if (level.getBlockState(p).is(part)) {
                    level.setBlock(p, ModBlocks.ENRICHING_FURNACE_CASING.get().defaultBlockState(),
                            Block.UPDATE_ALL);
                }
            }
        } finally {
            // Cleared in finally so an exception cannot leave disassembly blocked for good.
            busy = false;
        }
    }

    /** Light/extinguish controller + every part cell so the whole frame glows (or not). */
    public static void setLit(Level level, BlockPos cp, boolean lit) {
        BlockState cs = level.getBlockState(cp);
        // No-op without a controller. ASSEMBLED is not checked, and only cells still holding part
        // blocks are relit.
        if (!cs.is(ModBlocks.ENRICHING_FURNACE.get())) return;
        Direction f = cs.getValue(EnrichingFurnaceBlock.FACING);
        level.setBlock(cp, cs.setValue(EnrichingFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] c : SHAPE.casingCells()) {
            BlockPos p = cellPos(cp, f, c[0], c[1], c[2]);
            BlockState ps = level.getBlockState(p);
            if (ps.is(ModBlocks.ENRICHING_FURNACE_PART.get())) {
                level.setBlock(p, ps.setValue(EnrichingFurnacePartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
