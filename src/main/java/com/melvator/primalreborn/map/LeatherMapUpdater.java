package com.melvator.primalreborn.map;

import com.melvator.primalreborn.block.SurfaceOreBlock;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Дорисовывает карту изучения вокруг игрока.
 *
 * <p>Один тайл = 16×16 блоков мира = 8×8 пикселей карты (2×2 блока на пиксель).
 * Цвет пикселя — по преобладающему цвету топ-блоков, тень — по перепаду высот
 * к северному соседнему пикселю.
 */
@EventBusSubscriber(modid = "primalreborn")
public class LeatherMapUpdater {

    /**
     * Also the divisor for refresh slots: 100 / 20 = 5 slots.
     */
    public static final int INTERVAL_TICKS = 20;
    /** Радиус дорисовки вокруг игрока в тайлах (×16 блоков): 6 тайлов = 96 блоков. */
    private static final int RADIUS_CHUNKS = 6;
    /** Расширенный радиус в тайлах для улучшенной карты (8 тайлов = 128 блоков). */
    private static final int UPGRADED_RADIUS_CHUNKS = 8;
    /** Сколько НОВЫХ тайлов рисуем за проход — лимит, чтобы обход края не встал комом. */
    private static final int NEW_TILES_PER_PASS = 24;
    /** Как часто (тактов) перерисовываем уже открытые дальние тайлы — на изменившиеся блоки. */
    private static final int REFRESH_TICKS = 100;

    // Пиксельный «ярус» карты — 2 бита на пиксель (см. MapColors).
    private static final int LOW = 0, NORMAL = 1, HIGH = 2, LOWEST = 3;

    public static void tick(ServerPlayer player) {
        // Карты в руках (main/off) обновляются каждый раз; из инвентаря —
        // только одна улучшенная карта за вызов, не совпадающая с картами в руках.
        UUID mainHandId = update(player, player.getMainHandItem());
        UUID offhandId = update(player, player.getOffhandItem());
        int size = player.getInventory().getContainerSize();
        // Начальный слот сдвигается по времени, чтобы по очереди доходить до всех карт.
        int start = Math.floorMod(player.tickCount / INTERVAL_TICKS, size);
        for (int j = 0; j < size; j++) {
            int i = (start + j) % size;
            ItemStack s = player.getInventory().getItem(i);
            if (LeatherMapService.isUpgraded(s)) {
                UUID id = s.get(ModDataComponents.LEATHER_MAP_ID.get());
                // Keep scanning later slots; only a map that was actually updated ends the scan.
                if (id == null) continue;
                if (id.equals(mainHandId) || id.equals(offhandId)) continue;
                update(player, s);
                return; // тайм-слайс: одну постороннюю карту за такт
            }
        }
    }

    private static UUID update(ServerPlayer player, ItemStack stack) {
        // A null return never matches an inventory id in tick, so empty hands skip nothing.
        if (!stack.is(ModItems.LEATHER_MAP.get())) return null;
        UUID id = stack.get(ModDataComponents.LEATHER_MAP_ID.get());
        if (id == null) return null;
        boolean upgraded = LeatherMapService.isUpgraded(stack);
        int radius = upgraded ? UPGRADED_RADIUS_CHUNKS : RADIUS_CHUNKS;

        Level level = player.level();
        LeatherMapData d = LeatherMapStorage.get(id);
        LeatherMapData.Dim dim = d.dim(LeatherMapService.dimKey(level));
        // An arithmetic shift is floor division by 16, so block -1 falls in tile -1, not tile 0.
        int pcx = player.getBlockX() >> 4;
        int pcz = player.getBlockZ() >> 4;
        int playerY = player.getBlockY();

        // Ближние тайлы (кольцо ≤ 1) обновляем на каждом проходе, остальные открытые —
        // раз в REFRESH_TICKS тактов (вразбивку по слотам). Новые тайлы ограничены бюджетом;
        // не впихнулись — доберут в следующий проход.
        int refreshSlots = REFRESH_TICKS / LeatherMapUpdater.INTERVAL_TICKS;
        // Advances once per 20 ticks of player age, cycling each far tile through the 5 slots.
        int slot = player.tickCount / LeatherMapUpdater.INTERVAL_TICKS;
        int budget = upgraded ? NEW_TILES_PER_PASS * 2 : NEW_TILES_PER_PASS;
        boolean changed = false;
        // Буферы для сэмплинга, общие для всех тайлов прохода.
        int[] counts = new int[64];
        double[] out = new double[2];
        // Обход по рядам в пределах круга радиуса radius.
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                // Keeps tiles inside a circle. For radius 6, dx² + dz² ≤ 36, so the corner (5, 5)
                // with 50 is skipped.
                if (dx * dx + dz * dz > radius * radius) continue;
                int tx = pcx + dx;
                int tz = pcz + dz;
                long key = LeatherMapData.key(tx, tz);
                LeatherMapData.Tile tile = dim.tiles.get(key);
                // Chebyshev distance, so ring ≤ 1 is the 3×3 block of tiles around the player.
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                boolean due = tile == null
                        || ring <= 1 || Math.floorMod(tx * 31 + tz + slot, refreshSlots) == 0;
                // The budget limits only new tiles. Existing due tiles are always redrawn.
                if (!due || (tile == null && budget <= 0)) continue;

                byte[] px = computeTile(level, tx, tz, playerY, counts, out);
                if (px == null) continue; // чанк не загружен или ни одного пикселя
                if (tile == null) {
                    budget--;
                    // rev is one counter per map, raised for every new or changed tile in any
                    // dimension.
                    dim.tiles.put(key, new LeatherMapData.Tile(px, ++d.rev));
                    changed = true;
                } else if (!Arrays.equals(tile.px, px)) {
                    // Copies into the existing array, so the Tile keeps the same px instance.
                    System.arraycopy(px, 0, tile.px, 0, px.length);
                    tile.rev = ++d.rev;
                    changed = true;
                }
            }
        }

        if (changed) LeatherMapStorage.markDirty(id);
        return id;
    }

    /** Строит тайл: фон по топ-блокам + тени рельефа. null — чанк не загружен или ни одного пикселя. */
    private static byte[] computeTile(Level level, int tx, int tz, int playerY, int[] counts, double[] out) {
        int bx = tx << 4;
        int bz = tz << 4;
        // A tile is exactly one chunk (16 blocks), so this checks the whole tile. The northern row
        // is checked per block in samplePixel.
        if (!level.hasChunkAt(new BlockPos(bx, playerY, bz))) return null; // ждём чанк
        byte[] px = new byte[64];
        final int n = 8;
        // Высоты предыдущего ряда пикселей (для первого ряда — ряд к северу от тайла)
        // и текущего ряда: тень пикселя считается по перепаду к северному соседу.
        double[] prev = new double[n];
        double[] cur = new double[n];
        for (int x = 0; x < n; x++) {
            // This samples 2 blocks north, in the neighbouring tile. It gives the first row a
            // shading neighbour, and is NaN where that area is unloaded or empty.
            int c = samplePixel(level, bx + x * 2, bz - 2, playerY, counts, out);
            prev[x] = c > 0 ? out[0] : Double.NaN;
        }
        boolean any = false;
        for (int z = 0; z < n; z++) {
            for (int x = 0; x < n; x++) {
                int c = samplePixel(level, bx + x * 2, bz + z * 2, playerY, counts, out);
                cur[x] = c > 0 ? out[0] : Double.NaN;
                if (c > 0) {
                    // Absolute pixel coordinates keep the checkerboard dither continuous across
                    // tile edges.
                    px[z * n + x] = (byte) shade(c, out, prev[x], tx * n + x, tz * n + z);
                    any = true;
                }
            }
            // The swap reuses both arrays. Every slot of the new cur is overwritten in the next
            // row.
            double[] t = prev; prev = cur; cur = t; // текущий ряд становится предыдущим
        }
        // An all-empty tile is never stored, so a later pass tries it again as new.
        return any ? px : null;
    }

    /** Тень пикселя. Суша — по перепаду высот к северному соседу (выше соседа — ярче)
     *  с шахматным дизерингом против бандинга. Вода — по средней глубине столба. */
    private static int shade(int colorId, double[] sample, double prevH, int absX, int absZ) {
        int dither = (absX + absZ) & 1; // шахматка без случайности
        int br;
        if (colorId == MapColor.WATER.id) {
            // Example: depth 4 gives 0.4 (HIGH) or, with dither, 0.6 (NORMAL). Depth 12 with
            // dither gives 1.4 (LOWEST).
            double d = sample[1] * 0.1 + dither * 0.2;
            br = d < 0.5 ? HIGH : d > 1.3 ? LOWEST : d > 0.9 ? LOW : NORMAL;
        } else {
            // Нет высоты у северного соседа — без перепада.
            double d = Double.isNaN(prevH) ? 0.0 : (sample[0] - prevH) * 4.0 / 6.0;
            d += (dither - 0.5) * 0.4; // дизеринг на пограничных — без бандинга
            br = d > 0.6 ? HIGH : d < -0.6 ? LOW : NORMAL;
        }
        // Same layout as MapColors.pack: id in the high 6 bits, tier in the low 2.
        return colorId << 2 | br;
    }

    /** Сэмпл пикселя 2×2 блока: возвращает преобладающий id цвета (0 — нет данных),
     *  средняя высота → out[0], средняя глубина воды → out[1]. */
    private static int samplePixel(Level level, int wx0, int wz0, int playerY, int[] counts, double[] out) {
        // counts is shared across the whole pass, so it must be reset for each pixel.
        Arrays.fill(counts, 0);
        double hSum = 0;
        int hN = 0;
        double waterSum = 0;
        int waterN = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dz = 0; dz < 2; dz++) {
            for (int dx = 0; dx < 2; dx++) {
                int x = wx0 + dx;
                int z = wz0 + dz;
                pos.set(x, playerY, z);
                // Checked per block, because the northern sample row can lie in another chunk.
                if (!level.hasChunkAt(pos)) continue;
                int y = surfaceY(level, x, z, playerY);
                // MIN_VALUE comes only from the Nether search.
                if (y == Integer.MIN_VALUE) continue;
                pos.set(x, y, z);
                BlockState state = level.getBlockState(pos);
                if (state.getFluidState().is(FluidTags.WATER)) {
                    // Глубина водяного столба (не больше 32) и высота поверхности.
                    int depth = 0;
                    BlockPos.MutableBlockPos p = pos.mutable();
                    // Depth is capped at 32 and stops at the world floor.
                    while (depth < 32 && p.getY() > level.getMinY()
                            && level.getBlockState(p).getFluidState().is(FluidTags.WATER)) {
                        depth++;
                        p.move(0, -1, 0);
                    }
                    counts[MapColor.WATER.id]++;
                    waterSum += depth;
                    waterN++;
                    hSum += y;
                    hN++;
                    continue;
                }
                // SurfaceOreBlock counts as colourless, so the pixel shows the block beneath it.
                MapColor mc = state.getBlock() instanceof SurfaceOreBlock ? MapColor.NONE : state.getMapColor(level, pos);
                while (mc.id == 0 && y > level.getMinY()) { // нет цвета — уходим вниз до блока с цветом
                    y--;
                    pos.set(x, y, z);
                    BlockState below = level.getBlockState(pos);
                    mc = below.getBlock() instanceof SurfaceOreBlock ? MapColor.NONE : below.getMapColor(level, pos);
                }
                if (mc.id == 0) continue; // цвета не нашли
                counts[mc.id]++;
                hSum += y;
                hN++;
            }
        }
        if (hN == 0) return 0; // ни одного сэмпла
        // Index 0 is skipped. Ties go to the lower id, since only a strictly larger count wins.
        int best = 0, bestN = 0;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > bestN) {
                bestN = counts[i];
                best = i;
            }
        }
        out[0] = hSum / hN;
        out[1] = waterN > 0 ? waterSum / waterN : 0;
        return best;
    }

    /** Y первого занятого блока сверху столбца, или MIN_VALUE, если не нашли. */
    private static int surfaceY(Level level, int x, int z, int playerY) {
        if (level.dimension() == Level.NETHER) {
            // В Нижнем мире ищем первый непустой блок с воздухом над ним, вниз от playerY+2
            // (не больше 64 блоков); пещеры выше игрока игнорируем.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, playerY + 2, z);
            for (int i = 0; i < 64; i++) {
                if (!level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()) {
                    return pos.getY();
                }
                pos.move(0, -1, 0);
            }
            return Integer.MIN_VALUE;
        }
        // The heightmap gives the Y above the top block, so subtract 1.
        return level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
    }
}
