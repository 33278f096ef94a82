package com.melvator.primalreborn.block;

import com.melvator.primalreborn.block.blockentity.GlassFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Сборка/разборка стеклоплавильной печи: проверка оболочки, подмена блоков
 * корпуса на части при сборке и обратно при разборке, свечение.
 */
public final class GlassFurnaceStructure {

    /** Единая форма стеклоплавильни по слоям: C — контроллер, # — оболочка. */
    public static final MultiblockShape SHAPE = new MultiblockShape(new String[][]{{"#C#", "###", "###", "###"},
            {"###", "#.#", "#.#", "###"}, {"...", ".#.", ".#.", "..."}});

    private GlassFurnaceStructure() {}

    /** Флаг реентерабельности: не даёт разборке запуститься повторно изнутри себя. */
    private static boolean busy = false;

    public static BlockPos cellPos(BlockPos controllerPos, Direction facing, int mx, int my, int mz) {
        return SHAPE.cellPos(controllerPos, facing, mx, my, mz);
    }

    /** Координаты блока-контроллера по части и её состоянию. */
    public static BlockPos controllerOf(BlockPos part, BlockState partState) {
        // Works only on a part block state; the facing and offsets written at assembly are enough
        // to find the controller without reading the world.
        return SHAPE.controllerOf(part, partState.getValue(GlassFurnacePartBlock.FACING),
                partState.getValue(GlassFurnacePartBlock.PX),
                partState.getValue(GlassFurnacePartBlock.PY),
                partState.getValue(GlassFurnacePartBlock.PZ));
    }

    /** Контроллер по самому блоку контроллера или любой его части; null — не собрана/не печь. */
    @Nullable
    public static GlassFurnaceBlockEntity findController(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockPos controllerPos = null;
        // An unassembled controller gives null, so callers treat it the same as no furnace.
        if (state.is(ModBlocks.GLASS_FURNACE.get())) {
            if (state.getValue(GlassFurnaceBlock.ASSEMBLED)) {
                controllerPos = pos;
            }
        } else if (state.is(ModBlocks.GLASS_FURNACE_PART.get())) {
            // A part whose controller is gone or replaced still yields a position; the block
            // entity check below then returns null.
            controllerPos = controllerOf(pos, state);
        }
        if (controllerPos != null && level.getBlockEntity(controllerPos) instanceof GlassFurnaceBlockEntity be) {
            return be;
        }
        return null;
    }

    /**
     * Пытается собрать: проверяет, что все клетки оболочки {@link #SHAPE} — корпус печи,
     * затем подменяет каждую на часть и ставит контроллер в {@code assembled}.
     * {@code player} может быть null (использование не из-под игрока).
     *
     * @return {@code true}, если структура собрана.
     */
    public static boolean tryAssemble(Level level, BlockPos controllerPos, BlockState controllerState,
            @Nullable Player player) {
        Direction facing = controllerState.getValue(GlassFurnaceBlock.FACING);

        Block casing = ModBlocks.GLASS_FURNACE_CASING.get();
        // Every cell is checked before any is replaced, so a failed attempt leaves the world
        // unchanged.
        for (int[] d : SHAPE.casingCells()) {
            if (!level.getBlockState(cellPos(controllerPos, facing, d[0], d[1], d[2])).is(casing)) {
                if (player != null) {
                    player.sendSystemMessage(Component.translatable(
                            "message.primalreborn.glass_furnace.incomplete"));
                }
                return false;
            }
        }

        for (int[] d : SHAPE.casingCells()) {
            // Each part stores the facing and its offset in the shape, which controllerOf later
            // reverses.
            BlockState part = ModBlocks.GLASS_FURNACE_PART.get().defaultBlockState()
                    .setValue(GlassFurnacePartBlock.FACING, facing)
                    .setValue(GlassFurnacePartBlock.PX, d[0])
                    .setValue(GlassFurnacePartBlock.PY, d[1])
                    .setValue(GlassFurnacePartBlock.PZ, d[2])
                    .setValue(GlassFurnacePartBlock.LIT, false);
            level.setBlock(cellPos(controllerPos, facing, d[0], d[1], d[2]), part, Block.UPDATE_ALL);
        }

        // The controller is marked assembled only after all parts are placed, and always starts
        // unlit.
        level.setBlock(controllerPos, controllerState
                .setValue(GlassFurnaceBlock.ASSEMBLED, true)
                .setValue(GlassFurnaceBlock.LIT, false), Block.UPDATE_ALL);

        if (player != null) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.glass_furnace.assembled"));
        }
        return true;
    }

    /**
     * Разбирает: части оболочки снова становятся корпусом, контроллер —
     * {@code assembled=false, lit=false}. Несобранный контроллер и повторный
     * вызов во время разборки не трогаются, поэтому звать можно и при удалении блоков.
     */
    public static void disassemble(Level level, BlockPos controllerPos, Direction facing) {
        if (busy) return;
        BlockState controllerState = level.getBlockState(controllerPos);
        // The controller may already be missing; the parts are still reverted using the facing
        // passed in.
        boolean controllerPresent = controllerState.is(ModBlocks.GLASS_FURNACE.get());
        // An unassembled controller has nothing to revert.
        if (controllerPresent && !controllerState.getValue(GlassFurnaceBlock.ASSEMBLED)) return;
        busy = true;
        try {
            if (controllerPresent) {
                // After this, findController returns null for the controller and for every part.
                level.setBlock(controllerPos, controllerState
                        .setValue(GlassFurnaceBlock.ASSEMBLED, false)
                        .setValue(GlassFurnaceBlock.LIT, false), Block.UPDATE_ALL);
            }
            Block part = ModBlocks.GLASS_FURNACE_PART.get();
            for (int[] d : SHAPE.casingCells()) {
                BlockPos pos = cellPos(controllerPos, facing, d[0], d[1], d[2]);
                // Only cells that still hold a part are reverted; anything else placed there
                // stays.
                if (level.getBlockState(pos).is(part)) {
                    level.setBlock(pos, ModBlocks.GLASS_FURNACE_CASING.get().defaultBlockState(),
                            Block.UPDATE_ALL);
                }
            }
        } finally {
            // Cleared in finally so an exception cannot leave all later disassembly blocked.
            busy = false;
        }
    }

    /** Массово зажигает/гасит визуал контроллера и всех частей разом. */
    public static void setLit(Level level, BlockPos controllerPos, boolean lit) {
        BlockState controllerState = level.getBlockState(controllerPos);
        // Without a controller nothing is changed, and parts keep their current glow.
        if (!controllerState.is(ModBlocks.GLASS_FURNACE.get())) return;
        Direction facing = controllerState.getValue(GlassFurnaceBlock.FACING);
        level.setBlock(controllerPos, controllerState.setValue(GlassFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        for (int[] d : SHAPE.casingCells()) {
            BlockPos pos = cellPos(controllerPos, facing, d[0], d[1], d[2]);
            BlockState st = level.getBlockState(pos);
            // Casing blocks have no LIT property, so only part blocks are touched.
            if (st.is(ModBlocks.GLASS_FURNACE_PART.get())) {
                level.setBlock(pos, st.setValue(GlassFurnacePartBlock.LIT, lit), Block.UPDATE_ALL);
            }
        }
    }
}
