/*
 * Maps worn armour and clothing items to a warmth value and reads it for a stack, with unlisted or
 * empty stacks worth 0. The map is filled on first use, after which each call only looks the item
 * up.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Warmth credit per worn piece of clothing. */
public final class ClothingWarmth {
    private ClothingWarmth() {}

    private static Map<Item, Float> table;

    /**
     * synchronized makes concurrent first calls build the map once; later calls return the same
     * map.
     */
    private static synchronized Map<Item, Float> table() {
        if (table == null) {
            // built lazily, once the items are registered
            Map<Item, Float> t = new HashMap<>();
            t.put(ModItems.TANNED_LEATHER_HELMET.get(),     1.5f);
            t.put(ModItems.TANNED_LEATHER_CHESTPLATE.get(), 2.0f);
            t.put(ModItems.TANNED_LEATHER_LEGGINGS.get(),   1.5f);
            t.put(ModItems.TANNED_LEATHER_BOOTS.get(),      1.0f);

            t.put(ModItems.WOOL_HELMET.get(),               1f);
            t.put(ModItems.WOOL_CHESTPLATE.get(),           1.5f);
            t.put(ModItems.WOOL_LEGGINGS.get(),             1.25f);
            t.put(ModItems.WOOL_BOOTS.get(),                1f);

            t.put(ModItems.LINEN_HELMET.get(),              0.5f);
            t.put(ModItems.LINEN_CHESTPLATE.get(),          1f);
            t.put(ModItems.LINEN_LEGGINGS.get(),            0.75f);
            t.put(ModItems.LINEN_BOOTS.get(),               0.5f);

            // Only the coat and boots are listed for the rubberized set.
            t.put(ModItems.RUBBERIZED_COAT.get(),           1.0f);
            t.put(ModItems.RUBBERIZED_BOOTS.get(),          0.5f);

            t.put(Items.LEATHER_HELMET,                     1.5f);
            t.put(Items.LEATHER_CHESTPLATE,                 2.0f);
            t.put(Items.LEATHER_LEGGINGS,                   1.5f);
            t.put(Items.LEATHER_BOOTS,                      1.0f);
            table = t;
        }
        return table;
    }

    /** 0 for anything that is not listed. */
    public static float of(ItemStack stack) {
        if (stack.isEmpty()) return 0f;
        // For example, a wool chestplate gives 1.5 and a linen one 1; the vanilla leather pieces
        // carry the same values as the tanned leather ones.
        return table().getOrDefault(stack.getItem(), 0f);
    }
}
