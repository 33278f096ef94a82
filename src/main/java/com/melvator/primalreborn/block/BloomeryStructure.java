package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.BloomeryBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Multiblock logic for the bloomery. Each assembled cell is a
 * {@link BloomeryPartBlock}; the menu lives on a {@link BloomeryBlock}
 * controller. Every part stores its {@code (px, py, pz)} cell coordinate and
 * facing, so the controller can be found from any single part.
 */
public final class BloomeryStructure {

    /**
     * Changing this layout changes which cells casingCells() yields. That alters where every
     * lookup, assembly and collapse below lands.
     */
    public static final MultiblockShape SHAPE = new MultiblockShape(
            new String[][]{
                    {"#C#", "###", "###"},
                    {"###", "#.#", "###"},
                    {"...", ".#.", "..."}
            });

    /**
     * Static, so one flag covers every level and every bloomery. While a disassembly runs, any
     * nested call returns at once, including calls set off by the block updates of its own
     * setBlock calls.
     */
    private static boolean busy = false;

    private BloomeryStructure() {}

    /**
     * World position of shape-local cell {@code (mx, my, mz)}, given the
     * controller position and its facing.
     */
    public static BlockPos cellPos(BlockPos controller, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(controller, facing, mx, my, mz);
    }

    /** Recovers the controller position from any single part block. */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        // The part's state holds both the facing and its cell, so no search of nearby blocks is
        // needed.
        return SHAPE.controllerOf(part,
                partState.getValue(BloomeryPartBlock.FACING),
                partState.getValue(BloomeryPartBlock.PX),
                partState.getValue(BloomeryPartBlock.PY),
                partState.getValue(BloomeryPartBlock.PZ));
    }

    /**
     * The bloomery controller block entity for a clicked block: the controller
     * itself when assembled, or the controller recovered from a part's stored
     * cell offset. Returns null when {@code pos} isn't part of an assembled
     * bloomery.
     */
    @Nullable
    public static BloomeryBlockEntity findController(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockPos cp = null;
        if (state.is(ModBlocks.BLOOMERY.get())) {
            // An unassembled controller leaves cp null, so the method returns null.
            if (state.getValue(BloomeryBlock.ASSEMBLED)) cp = pos;
        } else if (state.is(ModBlocks.BLOOMERY_PART.get())) {
            cp = controllerOf(pos, state);
        }
        // Yields null if the block entity at cp is missing or of another type, e.g. a part whose
        // controller is gone.
        if (cp != null && level.getBlockEntity(cp) instanceof BloomeryBlockEntity be) return be;
        return null;
    }

    /**
     * Tries to assemble a full bloomery around the controller at {@code cp}.
     * All casing cells must already be {@link ModBlocks#BLOOMERY_CASING};
     * if so, each is replaced with a part and the controller is marked assembled.
     */
    public static boolean tryAssemble(Level level, BlockPos cp, BlockState controllerState,
                                      @Nullable Player player) {
        Direction facing = controllerState.getValue(BloomeryBlock.FACING);
        Block casing = ModBlocks.BLOOMERY_CASING.get();

        // Every cell is checked before any is changed, so a failed attempt leaves the world
        // untouched.
        for (int[] c : SHAPE.casingCells()) {
            BlockPos wp = cellPos(cp, facing, c[0], c[1], c[2]);
            if (!level.getBlockState(wp).is(casing)) {
                if (player != null) {
                    player.sendSystemMessage(Component.translatable("message.primalreborn.bloomery.incomplete"));
                }
                return false;
            }
        }

        // Swap every casing cell for a part block that remembers its cell.
        for (int[] c : SHAPE.casingCells()) {
            BlockState part = ModBlocks.BLOOMERY_PART.get().defaultBlockState()
                    .setValue(BloomeryPartBlock.FACING, facing)
                    .setValue(BloomeryPartBlock.PX, c[0])
                    .setValue(BloomeryPartBlock.PY, c[1])
                    .setValue(BloomeryPartBlock.PZ, c[2])
                    .setValue(BloomeryPartBlock.LIT, false);
            level.setBlock(cellPos(cp, facing, c[0], c[1], c[2]), part, Block.UPDATE_ALL);
        }

        // The controller is set after its parts, with LIT cleared so a new assembly starts unlit.
        level.setBlock(cp, controllerState
                .setValue(BloomeryBlock.ASSEMBLED, true)
                .setValue(BloomeryBlock.LIT, false), Block.UPDATE_ALL);

        if (player != null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.bloomery.assembled"));
        }
        return true;
    }

    /**
     * Breaks the structure apart around a controller at {@code cp}: the
     * controller unassembles and every part collapses back to casing.
     * {@code facing} must be the controller's facing (used to locate the
     * parts even when the controller itself is the block being removed).
     */
    public static void disassemble(Level level, BlockPos cp, Direction facing) {
        // Nested calls return here. Without this, the block updates from the setBlock calls below
        // could re-enter mid-loop.
        if (busy) return;                       // re-entrancy guard

        BlockState controllerState = level.getBlockState(cp);
        boolean controllerPresent = controllerState.is(ModBlocks.BLOOMERY.get());
        // An unassembled controller has no parts to collapse. When the controller is already gone,
        // the method goes on using the given facing.
        if (controllerPresent && !controllerState.getValue(BloomeryBlock.ASSEMBLED)) return;

        busy = true;
        try {
            if (controllerPresent) {
                level.setBlock(cp, controllerState
                        .setValue(BloomeryBlock.ASSEMBLED, false)
                        .setValue(BloomeryBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.BLOOMERY_PART.get();
            for (int[] c : SHAPE.casingCells()) {
                BlockPos wp = cellPos(cp, facing, c[0], c[1], c[2]);
                // Only part blocks collapse. Anything else standing in a casing cell is left as it
                // is.
                if (level.getBlockState(wp).is(part)) {
                    // Collapse parts back to casing.
                    level.setBlock(wp, ModBlocks.BLOOMERY_CASING.get().defaultBlockState(),
                            Block.UPDATE_ALL);
                }
            }
        } finally {
            // Cleared in finally. If it stayed set after an exception, every later disassembly
            // would be skipped.
            busy = false;
        }
    }

    /** Switches the lit state on the controller and every part. */
    public static void setLit(Level level, BlockPos cp, boolean lit) {
        BlockState cs = level.getBlockState(cp);
        // No-op when cp holds no controller.
        if (!cs.is(ModBlocks.BLOOMERY.get())) return;
        Direction facing = cs.getValue(BloomeryBlock.FACING);
        level.setBlock(cp, cs.setValue(BloomeryBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] c : SHAPE.casingCells()) {
            BlockPos wp = cellPos(cp, facing, c[0], c[1], c[2]);
            BlockState ps = level.getBlockState(wp);
            if (ps.is(ModBlocks.BLOOMERY_PART.get())) {
                level.setBlock(wp, ps.setValue(BloomeryPartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
