package com.melvator.primalreborn.farming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.Tags;

/**
 * Географические поправки к климату по биомам вокруг: близость моря, гор,
 * рек и болот, а также моря и гор против ветра. Результат кэшируется
 * на клетку CELL x CELL блоков.
 */
public final class Geography {

	/**
	 * All positions inside one 32x32 block cell share a single cached result.
	 */
	private static final int CELL = 32;
	private static final int MAX_CACHE = 40_000;
	/** Высота сэмпла биома над уровнем моря. */
	private static final int SAMPLE_ABOVE_SEA = 16;

	public record Cell(float sea, float seaUpwind, float mountain, float mountainUpwind, float wetland) {
		public static final Cell NEUTRAL = new Cell(0f, 0f, 0f, 0f, 0f);
	}

	/** Кольца соседства вокруг клетки: ближнее с полным весом, дальние слабее. */
	private static final int[] RING_RADII = {24, 64, 128};
	private static final float[] RING_WEIGHTS = {1.0f, 0.6f, 0.3f};
	/** Расстояния проб против ветра, в блоках. */
	private static final int[] WIND_DISTANCES = {48, 96, 192};
	private static final float[] WIND_WEIGHTS = {1.0f, 0.7f, 0.4f};
	private static final double[][] DIRS = {
			{1, 0}, {0.7071, 0.7071}, {0, 1}, {-0.7071, 0.7071},
			{-1, 0}, {-0.7071, -0.7071}, {0, -1}, {0.7071, -0.7071}
	};

	/** Клетка вместе с измерением, для которого она посчитана. */
	private record Cached(ResourceKey<Level> dimension, Cell cell) {
	}

	private static final Map<Long, Cached> CACHE = new ConcurrentHashMap<>();

	private static final int SEA = 0;
	private static final int MOUNTAIN = 1;
	private static final int WET = 2;

	private Geography() {
	}

	public static void clear() {
		CACHE.clear();
	}

	private static long key(int cx, int cz) {
		// cx is masked to 32 bits so that a negative cx does not sign-extend over cz in the high
		// half.
		return (cx & 0xFFFFFFFFL) | ((long) cz << 32);
	}

	public static Cell peek(int x, int z) {
		Cached cached = CACHE.get(key(Math.floorDiv(x, CELL), Math.floorDiv(z, CELL)));
		return cached == null ? null : cached.cell();
	}

	public static Cell at(Level level, int x, int z) {
		int cx = Math.floorDiv(x, CELL);
		int cz = Math.floorDiv(z, CELL);
		long k = key(cx, cz);
		Cached cached = CACHE.get(k);
		if (cached != null && cached.dimension().equals(level.dimension())) return cached.cell();

		// This one-element array acts as an out flag. Any unloaded client-side sample clears it,
		// and the result is then returned but not cached.
		boolean[] complete = {true};
		// Sampling starts at the cell centre. For example, x = -1 falls in cx = -1, whose centre
		// is x = -16.
		Cell cell = compute(level, cx * CELL + CELL / 2, cz * CELL + CELL / 2, complete);
		if (complete[0]) {
			// When the cache passes MAX_CACHE entries it is emptied entirely rather than evicting
			// single entries.
			if (CACHE.size() > MAX_CACHE) CACHE.clear();
			CACHE.put(k, new Cached(level.dimension(), cell));
		}
		return cell;
	}

	/** -1 - ветер дует на запад, +1 - на восток; пояса по широтам. */
	public static int windX(int z) {
		double lat = PrimalClimate.latitude(z);
		// Latitudes above 0.75 or below 0.30 blow west, and the band between them blows east.
		return (lat > 0.75 || lat < 0.30) ? -1 : 1;
	}

	private static int kind(Level level, int x, int z, boolean[] complete) {
		BlockPos pos = new BlockPos(x, level.getSeaLevel() + SAMPLE_ABOVE_SEA, z);
		// Незагруженный чанк на клиенте не прочитать - частичный сэмпл не кэшируем.
		if (level.isClientSide() && !level.hasChunkAt(pos)) {
			complete[0] = false;
			return -1;
		}
		Holder<Biome> biome = level.getBiome(pos);
		// The check order matters: a biome that is both ocean and mountain counts as sea, and sea
		// or mountain wins over wetland.
		if (biome.is(BiomeTags.IS_OCEAN)) return SEA;
		if (biome.is(BiomeTags.IS_MOUNTAIN)) return MOUNTAIN;
		if (biome.is(BiomeTags.IS_RIVER) || biome.is(Tags.Biomes.IS_SWAMP)) return WET;
		return -1;
	}

	private static Cell compute(Level level, int x, int z, boolean[] complete) {
		int own = kind(level, x, z, complete);
		float sea = own == SEA ? 1f : 0f;
		float mountain = own == MOUNTAIN ? 1f : 0f;
		float wet = own == WET ? 1f : 0f;
		// The own sample weighs 1 and the rings add 8 times (1 + 0.6 + 0.3), for a total of 16.2.
		// Samples of no kind, including unloaded ones, still add their weight.
		float ringTotal = 1f;
		float seaSum = sea;
		float mountSum = mountain;
		float wetSum = wet;
		for (int r = 0; r < RING_RADII.length; r++) {
			for (double[] d : DIRS) {
				// Diagonal offsets truncate toward zero, so 24 * 0.7071 = 16.97 becomes 16.
				int k = kind(level, x + (int) (d[0] * RING_RADII[r]), z + (int) (d[1] * RING_RADII[r]), complete);
				float w = RING_WEIGHTS[r];
				ringTotal += w;
				if (k == SEA) seaSum += w;
				else if (k == MOUNTAIN) mountSum += w;
				else if (k == WET && r < 2) wetSum += w;
			}
		}
		int wind = windX(z);
		float upSea = 0f;
		float upMount = 0f;
		float upTotal = 0f;
		for (int i = 0; i < WIND_DISTANCES.length; i++) {
			// Upwind probes move only along X, opposite to the wind. With an east wind they sit at
			// x - 48, x - 96 and x - 192, with a total weight of 2.1.
			int k = kind(level, x - wind * WIND_DISTANCES[i], z, complete);
			float w = WIND_WEIGHTS[i];
			upTotal += w;
			if (k == SEA) upSea += w;
			else if (k == MOUNTAIN) upMount += w;
		}
		return new Cell(
				Mth.clamp(seaSum / ringTotal, 0f, 1f),
				Mth.clamp(upSea / upTotal, 0f, 1f),
				Mth.clamp(mountSum / ringTotal, 0f, 1f),
				Mth.clamp(upMount / upTotal, 0f, 1f),
				Mth.clamp((wetSum / ringTotal) * 1.5f, 0f, 1f));
	}

	/**
	 * Сдвиг температуры: близость моря сглаживает сезонный размах
	 * пропорционально доле моря вокруг.
	 */
	public static float temperatureOffset(Cell cell, int z, long gameTime) {
		double lat = PrimalClimate.latitude(z);
		double seasonal = PrimalClimate.seasonalAmplitude(lat) * PrimalClimate.seasonFactor(gameTime);
		// A sea share of 1 removes 35% of the seasonal swing, and the sign always opposes it.
		return (float) (-cell.sea() * 0.35 * seasonal);
	}

	/** Сдвиг температуры для позиции. */
	public static float temperatureOffset(Level level, BlockPos pos) {
		Cell cell = at(level, pos.getX(), pos.getZ());
		return temperatureOffset(cell, pos.getZ(), level.getGameTime());
	}

	/**
	 * Сдвиг температуры только из уже закэшированной клетки.
	 * Если клетка ещё не считалась, возвращает 0.
	 */
	public static float cachedTemperatureOffset(int x, int z, long gameTime) {
		Cell cell = peek(x, z);
		// This path never computes or caches a cell.
		return cell == null ? 0f : temperatureOffset(cell, z, gameTime);
	}

	/** Множитель суточной амплитуды: у моря меньше, вглубь суши и высоко в горах больше. */
	public static float swingFactor(Level level, BlockPos pos) {
		Cell cell = at(level, pos.getX(), pos.getZ());
		// The factor ranges from 0.7 with full sea to 1.3 with no sea. Above 80 blocks it gains up
		// to 0.2 more, reaching the full amount at 160 above sea level.
		float f = 0.7f + 0.6f * (1f - cell.sea());
		int above = pos.getY() - level.getSeaLevel();
		if (above > 80) f += Math.min(0.2f, (above - 80) / 400f);
		return f;
	}

	/**
	 * Сдвиг влажности: море рядом и с наветренной стороны, горы, реки и болота
	 * её повышают, горы против ветра и высота понижают, туманная низина повышает.
	 */
	public static float humidityOffset(Level level, BlockPos pos) {
		Cell c = at(level, pos.getX(), pos.getZ());
		float h = 0.12f * c.sea() + 0.18f * c.seaUpwind();
		h += 0.12f * c.mountain();
		// Дождевая тень от гор против ветра - только вне самих гор.
		if (c.mountain() < 0.3f) h -= 0.25f * c.mountainUpwind();
		h += 0.20f * c.wetland();
		int above = pos.getY() - level.getSeaLevel();
		// The drying reaches its 0.25 cap at about 268 blocks above sea level.
		if (above > 60) h -= Math.min(0.25f, (above - 60) * 0.0012f);
		// Туман в полную силу ниже 40 блоков над морем, выше - слабее.
		h += 0.22f * fogZone(pos.getX(), pos.getZ()) * (above < 40 ? 1f : 0.4f);
		// The sum is not clamped and can be negative.
		return h;
	}

	/**
	 * Туманная зона: плавный шум по координатам, 0 при шуме до 0.35,
	 * 1 при шуме от 0.65.
	 */
	public static float fogZone(int x, int z) {
		double n = PrimalClimate.localNoise(41, x, z, 480);
		// Example: a noise value of 0.5 gives a fog value of 0.5.
		return (float) Mth.clamp((n - 0.35) / 0.30, 0.0, 1.0);
	}
}
