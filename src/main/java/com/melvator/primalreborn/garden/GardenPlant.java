/*
 * Holds a fixed table of garden plants, each with a kind, the season it ripens in, a fruit item
 * looked up on demand, an inclusive yield range, an acidity flag and a humidity band. Callers read
 * these through the accessors. humidityGrowth turns a humidity reading into a growth multiplier:
 * it measures how far the reading lies outside the band and scales that distance by TOLERANCE.
 */
package com.melvator.primalreborn.garden;

import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The garden roster: each plant's kind, ripening season, fruit, yield range
 * and preferred humidity band.
 */
public enum GardenPlant {
    /**
     * Argument order is id, kind, ripe season, fruit supplier, minimum yield, maximum yield,
     * acidic, minimum humidity, maximum humidity.
     */
    APPLE("apple", Kind.TREE, Season.AUTUMN, () -> Items.APPLE, 2, 4, false, 0.30F, 0.90F),
    PEAR("pear", Kind.TREE, Season.AUTUMN, () -> ModItems.PEAR.get(), 2, 4, false, 0.30F, 0.90F),
    CHERRY("cherry", Kind.TREE, Season.SUMMER, () -> ModItems.CHERRIES.get(), 2, 5, false, 0.30F, 0.85F),
    PLUM("plum", Kind.TREE, Season.SUMMER, () -> ModItems.PLUMS.get(), 2, 4, false, 0.25F, 0.85F),
    RASPBERRY("raspberry", Kind.SHRUB, Season.SUMMER, () -> ModItems.RASPBERRIES.get(), 2, 3, false, 0.35F, 0.95F),
    BLUEBERRY("blueberry", Kind.SHRUB, Season.SUMMER, () -> ModItems.BLUEBERRIES.get(), 2, 3, true, 0.45F, 1.00F),
    CURRANT("currant", Kind.SHRUB, Season.SUMMER, () -> ModItems.CURRANTS.get(), 2, 4, false, 0.30F, 0.90F),
    GOOSEBERRY("gooseberry", Kind.SHRUB, Season.SUMMER, () -> ModItems.GOOSEBERRIES.get(), 2, 3, false, 0.25F, 0.85F),
    ASPARAGUS("asparagus", Kind.PERENNIAL, Season.SPRING, () -> ModItems.ASPARAGUS.get(), 2, 4, false, 0.30F, 0.85F),
    RHUBARB("rhubarb", Kind.PERENNIAL, Season.SPRING, () -> ModItems.RHUBARB.get(), 2, 3, false, 0.40F, 0.95F),
    STRAWBERRY("strawberry", Kind.PERENNIAL, Season.SUMMER, () -> ModItems.STRAWBERRIES.get(), 1, 3, false, 0.35F, 0.90F),
    HORSERADISH("horseradish", Kind.PERENNIAL, Season.AUTUMN, () -> ModItems.HORSERADISH.get(), 1, 2, false, 0.20F, 0.80F);

    /** How far outside the humidity range growth takes to decay from full to zero. */
    public static final float TOLERANCE = 0.15F;

    public enum Kind { TREE, SHRUB, PERENNIAL }

    private final String id;
    private final Kind kind;
    private final Season ripe;
    /**
     * The supplier's lambda reads the item only when fruit() calls it, not when the enum constant
     * is built.
     */
    private final Supplier<? extends Item> fruit;
    private final int minYield;
    private final int maxYield;
    /**
     * Among the constants, only BLUEBERRY sets this.
     */
    private final boolean acidic;
    private final float minHumidity;
    private final float maxHumidity;

    GardenPlant(String id, Kind kind, Season ripe, Supplier<? extends Item> fruit,
                int minYield, int maxYield, boolean acidic, float minHumidity, float maxHumidity) {
        this.id = id;
        this.kind = kind;
        this.ripe = ripe;
        this.fruit = fruit;
        this.minYield = minYield;
        this.maxYield = maxYield;
        this.acidic = acidic;
        this.minHumidity = minHumidity;
        this.maxHumidity = maxHumidity;
    }

    public String id() {
        return id;
    }

    public Kind kind() {
        return kind;
    }

    public Season ripeSeason() {
        return ripe;
    }

    public Item fruit() {
        // The supplier runs again on each call; this class keeps no cached result.
        return fruit.get();
    }

    public int minYield() {
        return minYield;
    }

    public int maxYield() {
        return maxYield;
    }

    public boolean acidic() {
        return acidic;
    }

    /** Growth multiplier in [0, 1] for a humidity reading: full in range, decaying past the tolerance band. */
    public float humidityGrowth(float humidity) {
        // out is the distance outside the band and is zero inside it. For APPLE (0.30 to 0.90), a
        // humidity of 0.25 gives out 0.05.
        float out = humidity < minHumidity ? minHumidity - humidity
                : humidity > maxHumidity ? humidity - maxHumidity : 0.0F;
        // Continuing the example, 1 - 0.05 / 0.15 gives about 0.67. A humidity of 0.10 gives out
        // 0.20, which makes the value negative, so it is clamped to 0.
        return Math.max(0.0F, Math.min(1.0F, 1.0F - out / TOLERANCE));
    }
}
