/*
 * Maps items to how many ticks they keep before spoiling, where 0 means never. A lazily built
 * table of fixed shelf lives is checked first; unlisted items get 0 if they are not food,
 * otherwise a value guessed from their registry path. quantize snaps expiry ticks to a one-minute
 * grid so expiries computed on nearby ticks can compare equal.
 */
package com.melvator.primalreborn.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * How long food keeps before it spoils, in ticks.
 */
public final class Spoilage {
    /**
     * One in-game day in ticks; every shelf life below is a multiple or fraction of it.
     */
    public static final long DAY = 24000L;

    /** Expiry is stored as an absolute tick, quantized to this step (one minute), so
     *  stacks made on different ticks can still merge. */
    public static final long QUANTUM = 20L * 60L;

    /**
     * Null until the first table() call fills it; reused afterwards.
     */
    private static Map<Item, Long> shelfLife;

    private Spoilage() {
    }

    /**
     * Known shelf lives in ticks; 0 means the item never spoils.
     */
    private static Map<Item, Long> table() {
        // Built on first use rather than at class load, so the ModItems entries are only resolved
        // when a shelf life is first asked for.
        if (shelfLife == null) {
            Map<Item, Long> t = new HashMap<>();

            // Raw meat and fish.
            for (Item i : new Item[]{Items.BEEF, Items.PORKCHOP, Items.CHICKEN,
                                     Items.MUTTON, Items.RABBIT}) {
                // DAY * 3 / 2 is 36000 ticks, a day and a half; multiplying before dividing keeps
                // the integer result exact.
                t.put(i, DAY * 3 / 2);
            }
            t.put(Items.COD, DAY);
            t.put(Items.SALMON, DAY);

            // Cooked meat and fish.
            for (Item i : new Item[]{Items.COOKED_BEEF, Items.COOKED_PORKCHOP,
                                     Items.COOKED_CHICKEN, Items.COOKED_MUTTON,
                                     Items.COOKED_RABBIT, Items.COOKED_COD,
                                     Items.COOKED_SALMON}) {
                t.put(i, DAY * 3);
            }

            t.put(Items.BREAD, DAY * 5);

            // Foods that never spoil.
            t.put(Items.HONEY_BOTTLE, 0L);
            // An explicit 0 wins over the food fallback in shelfLife, which would otherwise give
            // these foods a nonzero life, such as 10 days for a golden apple.
            t.put(Items.GOLDEN_APPLE, 0L);
            t.put(Items.ENCHANTED_GOLDEN_APPLE, 0L);
            t.put(Items.ROTTEN_FLESH, 0L);
            t.put(ModItems.SPOILED_FOOD.get(), 0L);

            t.put(ModItems.HERBAL_DECOCTION.get(), DAY * 3);
            t.put(Items.DRIED_KELP, DAY * 60);
            t.put(Items.COOKIE, DAY * 30);
            t.put(Items.GOLDEN_CARROT, DAY * 20);
            t.put(ModItems.TOMATO.get(), DAY * 4);
            t.put(ModItems.CUCUMBER.get(), DAY * 4);
            t.put(ModItems.CABBAGE.get(), DAY * 6);
            t.put(ModItems.ONION.get(), DAY * 20);
            t.put(ModItems.GARLIC.get(), DAY * 20);

            // Fruit, berries and other produce.
            t.put(ModItems.WILD_BERRIES.get(), DAY * 2);
            t.put(ModItems.PEAR.get(), DAY * 6);
            t.put(ModItems.CHERRIES.get(), DAY * 3);
            t.put(ModItems.PLUMS.get(), DAY * 4);
            t.put(ModItems.RASPBERRIES.get(), DAY * 2);
            t.put(ModItems.BLUEBERRIES.get(), DAY * 4);
            t.put(ModItems.CURRANTS.get(), DAY * 3);
            t.put(ModItems.GOOSEBERRIES.get(), DAY * 4);
            t.put(ModItems.STRAWBERRIES.get(), DAY * 2);
            t.put(ModItems.ASPARAGUS.get(), DAY * 4);
            t.put(ModItems.RHUBARB.get(), DAY * 6);
            t.put(ModItems.HORSERADISH.get(), DAY * 30);

            // Prepared and preserved foods.
            t.put(ModItems.FRUIT_JAM.get(), DAY * 120);
            t.put(ModItems.DOUGH.get(), DAY * 2);
            t.put(ModItems.HEARTY_STEW.get(), DAY * 3);
            t.put(ModItems.VEGETABLE_SOUP.get(), DAY * 3);
            t.put(ModItems.RAGU.get(), DAY * 3);
            t.put(ModItems.JERKY.get(), DAY * 30);
            t.put(ModItems.SALTED_MEAT.get(), DAY * 20);
            t.put(ModItems.SALTED_FISH.get(), DAY * 20);
            t.put(ModItems.SMOKED_MEAT.get(), DAY * 40);
            t.put(ModItems.SMOKED_FISH.get(), DAY * 40);
            t.put(ModItems.SAUERKRAUT.get(), DAY * 60);
            t.put(ModItems.PICKLED_CUCUMBER.get(), DAY * 60);
            t.put(ModItems.FRESH_CHEESE.get(), DAY * 8);
            t.put(ModItems.AGED_CHEESE.get(), DAY * 90);
            t.put(ModItems.BOILED_EGG.get(), DAY * 6);
            t.put(ModItems.BEER.get(), DAY * 30);
            t.put(ModItems.MEAD.get(), DAY * 120);

            // Assigned only after every entry is added, so the field never holds a partly filled
            // map.
            shelfLife = t;
        }
        return shelfLife;
    }

    /**
     * Shelf life for this stack, or 0 if it never spoils.
     *
     * Unlisted items without a food component never spoil.
     */
    public static long shelfLife(ItemStack stack) {
        // A listed item returns its table value even when that is 0, so the table overrides both
        // checks below.
        Long explicit = table().get(stack.getItem());
        if (explicit != null) {
            return explicit;
        }
        // Unlisted items with no food component, such as tools, never spoil.
        if (!stack.has(DataComponents.FOOD)) {
            return 0L;
        }

        // Unlisted foods fall back on their registry name.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        // Only the path is matched, so any namespace's item with a vanilla food name gets the same
        // life. Example: unlisted mushroom_stew contains stew and gets 3 days, pumpkin_pie gets 4
        // days, and apple falls through to 10 days.
        return switch (path) {
            case "beef", "porkchop", "chicken", "mutton", "rabbit" -> DAY * 3 / 2;
            case "cod", "salmon", "tropical_fish", "pufferfish" -> DAY;
            default -> {
                // Rules run in order and the first match wins: cooked_ prefix, then stew or soup,
                // then pie or cake.
                if (path.startsWith("cooked_")) yield DAY * 3;
                if (path.contains("stew") || path.contains("soup")) yield DAY * 3;
                if (path.contains("pie") || path.contains("cake")) yield DAY * 4;
                yield DAY * 10;
            }
        };
    }

    /** Snap an expiry tick to the quantum grid. */
    public static long quantize(long tick) {
        // Integer division truncates toward zero: tick 2500 becomes 2400 and tick 1199 becomes 0,
        // so an expiry can land up to one quantum before the exact tick.
        return (tick / QUANTUM) * QUANTUM;
    }
}
