package com.melvator.primalreborn.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * What a boiler firebox burns on its grate. This table is separate from the kilns' and furnaces'.
 */
public final class SteamFuel {

    private SteamFuel() {
    }

    /** Burn time of one item in ticks; 0 if it is not a boiler fuel. */
    public static int ticks(ItemStack stack) {
        // The first match wins.
        if (stack.isEmpty()) return 0;
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) return 1600;
        if (stack.is(ModItems.PEAT_ITEM.get())) return 1000;
        if (stack.is(ItemTags.LOGS)) return 400;
        return 0;
    }
}
