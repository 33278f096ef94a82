/*
 * Defines the numeric find ids that dig layers store, rolls one by tier from a weight table, and
 * turns an id into the item stacks that Excavation.reveal drops.
 */
package com.melvator.primalreborn.archaeology;

import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Единый реестр находок раскопок. Числовые id хранятся в слоях раскопок,
 * значит добавлять — только в конец, существующие порядки менять нельзя.
 */
public final class Finds {

    public static final int NONE = 0;
    public static final int SHARDS = 1;
    public static final int GEAR = 2;
    public static final int SCRAP = 3;
    public static final int FRAGMENT = 4;
    public static final int NOTE = 5;
    public static final int INGOTS = 6;
    public static final int RELIC = 7;

    // порядок = id. NONE не выпадает; RELIC выпадает только при tier > 0.
    private static final int[] COMMON_WEIGHTS = {0, 30, 14, 14, 14, 14, 14, 0};
    private static final int[] RICH_WEIGHTS = {0, 10, 14, 22, 24, 10, 14, 6};

    private Finds() {}

    /**
     * Subtracts weights from a number below the total until it goes negative. With the common
     * table and pick 35, 35 - 0 - 30 = 5, then 5 - 14 < 0 gives GEAR. A zero weight cannot make
     * pick negative, so such ids are never returned.
     */
    public static int roll(RandomSource random, int tier) {
        int[] weights = tier > 0 ? RICH_WEIGHTS : COMMON_WEIGHTS;
        int total = 0;
        for (int w : weights) total += w;
        int pick = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            pick -= weights[i];
            if (pick < 0) return i;
        }
        return SHARDS;
    }

    /** Выпадение находки в мир — набор стаков (черепков иногда несколько кусков). */
    public static List<ItemStack> stacks(int find, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        // Shards come as 1 to 3, notes take an ANCIENT_NOTES entry at index 1 to 7, and ingots
        // give 1 to 2 bronze plus one tin. Any other id, NONE included, gives a single shard.
        switch (find) {
            case SHARDS -> out.add(new ItemStack(ModItems.CERAMIC_SHARDS.get(), 1 + random.nextInt(3)));
            case GEAR -> out.add(new ItemStack(ModItems.BRONZE_GEAR.get(), 1));
            case SCRAP -> out.add(new ItemStack(ModItems.BLUEPRINT_SCRAP.get(), 1));
            case FRAGMENT -> out.add(new ItemStack(ModItems.ARTIFACT_FRAGMENT.get(), 1));
            case NOTE -> out.add(new ItemStack(ModItems.ANCIENT_NOTES.get(1 + random.nextInt(7)).get()));
            case INGOTS -> {
                out.add(new ItemStack(ModItems.BRONZE_INGOT.get(), 1 + random.nextInt(2)));
                out.add(new ItemStack(ModItems.TIN_INGOT.get(), 1));
            }
            case RELIC -> out.add(new ItemStack(Relics.random(random)));
            default -> out.add(new ItemStack(ModItems.CERAMIC_SHARDS.get(), 1));
        }
        return out;
    }
}
