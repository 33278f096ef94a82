package com.melvator.primalreborn.farming;

import net.minecraft.util.Mth;

/**
 * Профиль культуры: семейство, расход почвы и окно влажности
 * [minHumidity, maxHumidity]. За краем окна рост плавно падает до нуля.
 */
public record CropProfile(CropFamily family, int drain, float minHumidity, float maxHumidity) {

	/** Профиль с окном влажности на весь диапазон. */
	public CropProfile(CropFamily family, int drain) {
		this(family, drain, 0.0f, 1.0f);
	}

	public static final CropProfile GRAIN = new CropProfile(CropFamily.GRAIN, 16, 0.25f, 0.90f);
	public static final CropProfile TOMATO = new CropProfile(CropFamily.NIGHTSHADE, 30, 0.35f, 0.80f);
	public static final CropProfile CUCUMBER = new CropProfile(CropFamily.GOURD, 26, 0.45f, 1.00f);
	public static final CropProfile CABBAGE = new CropProfile(CropFamily.BRASSICA, 24, 0.35f, 0.95f);
	public static final CropProfile ONION = new CropProfile(CropFamily.ALLIUM, 8, 0.20f, 0.75f);
	/**
	 * Garlic is the only profile with a negative drain.
	 */
	public static final CropProfile GARLIC = new CropProfile(CropFamily.ALLIUM, -6, 0.15f, 0.70f);
	public static final CropProfile FLAX = new CropProfile(CropFamily.FIBER, 10, 0.30f, 0.85f);
	public static final CropProfile RICE = new CropProfile(CropFamily.PADDY, 14, 0.65f, 1.00f);
	public static final CropProfile POTATO = new CropProfile(CropFamily.NIGHTSHADE, 24, 0.30f, 0.90f);
	public static final CropProfile CARROT = new CropProfile(CropFamily.ROOT, 12, 0.25f, 0.85f);
	public static final CropProfile BEETROOT = new CropProfile(CropFamily.ROOT, 14, 0.25f, 0.85f);
	public static final CropProfile PUMPKIN = new CropProfile(CropFamily.GOURD, 28, 0.30f, 0.85f);
	public static final CropProfile MELON = new CropProfile(CropFamily.GOURD, 24, 0.20f, 0.75f);

	/** Ширина спада роста за границами окна, в долях насыщения. */
	public static final float TOLERANCE = 0.15f;

	/**
	 * Множитель роста от влажности: 1 внутри окна, за его краем линейно падает до 0.
	 */
	public float humidityGrowth(float humidity) {
		return humidityGrowth(humidity, 1.0f);
	}

	/**
	 * То же, но с изменённой шириной спада за границами окна.
	 * @param toleranceMult множитель ширины спада (не меньше 0.1)
	 */
	public float humidityGrowth(float humidity, float toleranceMult) {
		// The multiplier is floored at 0.1, so the falloff width is at least 0.015 and the
		// division below never hits zero.
		float tolerance = TOLERANCE * Math.max(0.1f, toleranceMult);
		float out = humidity < minHumidity ? minHumidity - humidity
				: (humidity > maxHumidity ? humidity - maxHumidity : 0.0f);
		// Example: TOMATO has a window of 0.35 to 0.80. At humidity 0.86, out is 0.06 and growth
		// is 1 - 0.06/0.15 = 0.6. From 0.95 upward, growth is 0.
		return Mth.clamp(1.0f - out / tolerance, 0.0f, 1.0f);
	}

	/** Влажность внутри окна. */
	public boolean isComfortable(float humidity) {
		return humidity >= minHumidity && humidity <= maxHumidity;
	}

	/** Растёт ли культура при этой влажности (множитель роста > 0). */
	public boolean canGrow(float humidity) {
		return humidityGrowth(humidity) > 0.0f;
	}

	/**
	 * Множитель урожая: вне окна 0.4..1 по множителю роста, внутри окна
	 * до +20% ближе к его центру.
	 *
	 * @return множитель урожая, 0.4..1.2
	 */
	public float humidityYield(float humidity) {
		float g = humidityGrowth(humidity);
		// Outside the window, yield runs from 0.4 at zero growth to just under 1, so a crop that
		// cannot grow still scores 0.4. Exactly at an edge, g is 1 and the code falls through with
		// closeness 0, giving a yield of 1.0.
		if (g < 1.0f) return 0.4f + 0.6f * g;
		float mid = (minHumidity + maxHumidity) * 0.5f;
		// The 0.01 floor keeps a zero-width window from dividing by zero. Example: GRAIN has mid
		// 0.575 and half 0.325, so humidity 0.575 yields 1.2.
		float half = Math.max(0.01f, (maxHumidity - minHumidity) * 0.5f);
		float closeness = 1.0f - Math.abs(humidity - mid) / half;
		return 1.0f + 0.2f * Mth.clamp(closeness, 0.0f, 1.0f);
	}
}
