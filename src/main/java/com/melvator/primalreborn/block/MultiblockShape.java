package com.melvator.primalreborn.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

// форма мультиблока, заданная массивом слоёв (снизу вверх; строка слоя — ряд по Z, символ — X).
//   '#' — корпус,  'C' — контроллер (ровно один),  любой другой символ — пусто.
// Позиции в мире считаются от контроллера с поворотом на 90°·n вокруг Y по его facing:
// форма пишется для facing = NORTH, при других направлениях весь каркас разворачивается.
public final class MultiblockShape {

    /**
     * Sizes are taken from the form as written, before any rotation.
     */
    public final int width, height, depth;     // width — X, height — Y, depth — Z (фикс. ориентация)
    public final int ctrlX, ctrlY, ctrlZ;      // координаты 'C' в форме

    private final boolean[][][] part;          // [x][y][z]: блок — часть сборки ('#' или 'C')
    private final List<int[]> casing = new ArrayList<>();   // каждая не-контроллерная ячейка — {x,y,z}
    private final List<int[]> front  = new ArrayList<>();   // ячейки корпуса без соседа по −Z

    public MultiblockShape(String[][] layers) {
        this.height = layers.length;
        // Depth comes from the first layer, so each layer needs at least that many rows. An empty
        // layers array throws. Shorter rows leave their missing cells empty.
        this.depth = layers[0].length;
        int w = 0;
        for (String[] layer : layers) for (String row : layer) w = Math.max(w, row.length());
        this.width = w;

        this.part = new boolean[width][height][depth];
        int cx = -1, cy = -1, cz = -1;
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < depth; z++) {
                String row = layers[y][z];
                for (int x = 0; x < row.length(); x++) {
                    char c = row.charAt(x);
                    if (c == '#' || c == 'C') part[x][y][z] = true;   // 'C' — тоже часть сборки
                    if (c == 'C') {                                   // 'C' — ровно один, задаёт позицию
                        // A second 'C' throws, so the controller position is unique.
                        if (cx >= 0) throw new IllegalArgumentException("В форме больше одного контроллера");
                        cx = x; cy = y; cz = z;
                    }
                }
            }
        }
        if (cx < 0) throw new IllegalArgumentException("В форме нет контроллера ('C')");
        this.ctrlX = cx; this.ctrlY = cy; this.ctrlZ = cz;

        // Loop order is y, z, x, so casingCells lists the bottom layer first.
        for (int y = 0; y < height; y++)
            for (int z = 0; z < depth; z++)
                for (int x = 0; x < width; x++) {
                    // в корпус идут все части, кроме самого контроллера
                    if (!part[x][y][z] || (x == cx && y == cy && z == cz)) continue;
                    casing.add(new int[]{x, y, z});
                    // Front cells are open toward −Z of the form, which is north at facing NORTH.
                    // The controller counts as a neighbour, so the cell just behind it is not
                    // front.
                    if (!isPart(x, y, z - 1)) front.add(new int[]{x, y, z});
                }
    }

    public boolean isPart(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < width && y < height && z < depth && part[x][y][z];
    }

    public List<int[]> casingCells() { return Collections.unmodifiableList(casing); }
    public List<int[]> frontCells()  { return Collections.unmodifiableList(front); }

    // число поворотов на 90° от севера: EAST — 1, SOUTH — 2, WEST — 3
    private static int turns(Direction facing) {
        return switch (facing) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
    }

    // 90° по часовой стрелке вокруг Y в X/Z
    private static int[] rot(int dx, int dz, int turns) {
        for (int i = 0; i < turns; i++) {
            // One turn maps (dx, dz) to (−dz, dx): east (1,0) becomes south (0,1).
            int t = dx; dx = -dz; dz = t;
        }
        return new int[]{dx, dz};
    }

    // мировая позиция ячейки формы, когда контроллер стоит в controller и повёрнут по facing
    public BlockPos cellPos(BlockPos controller, Direction facing, int mx, int my, int mz) {
        // Example: a cell one row in front of the controller (dz = −1) lands one block north at
        // NORTH and one block east at EAST.
        int[] r = rot(mx - ctrlX, mz - ctrlZ, turns(facing));
        return controller.offset(r[0], my - ctrlY, r[1]);
    }

    // обратное: по мировой позиции ячейки partPos и её координатам в форме найти позицию контроллера
    public BlockPos controllerOf(BlockPos partPos, Direction facing, int px, int py, int pz) {
        int[] r = rot(px - ctrlX, pz - ctrlZ, turns(facing));
        // Same rotation, subtracted: cellPos(controllerOf(p, f, x, y, z), f, x, y, z) returns p.
        return partPos.offset(-r[0], -(py - ctrlY), -r[1]);
    }
}
