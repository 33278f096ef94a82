/*
 * Builds the item list for one treasure chest. Two fixed stacks come first for every province,
 * then a province-specific set whose counts are partly randomised from the supplied RandomSource.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.geology.RockMap;
import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Coarse treasure tiers per province. */
final class AncientRewards {
    private AncientRewards() {}

    /**
     * Returns a new list on each call. SEDIMENTARY and VOLCANIC have their own sets, and any other
     * province falls to the default branch.
     */
    static List<ItemStack> treasure(RockMap.Province province, RandomSource r) {
        List<ItemStack> out = new ArrayList<>();
        // common to every province
        out.add(new ItemStack(ModItems.ANCIENT_NOTES.get(19).get()));
        out.add(new ItemStack(ModItems.BRONZE_GEAR.get(), 2));
        switch (province) {
            case SEDIMENTARY -> {
                // nextInt(5) yields 0 to 4, so lapis ranges from 8 to 12; emeralds range from 2 to
                // 3.
                out.add(new ItemStack(Items.LAPIS_LAZULI, 8 + r.nextInt(5)));
                out.add(new ItemStack(Items.EMERALD, 2 + r.nextInt(2)));
                out.add(new ItemStack(ModItems.ZINC_INGOT.get(), 6));
                out.add(new ItemStack(ModItems.SALT.get(), 16));
            }
            case VOLCANIC -> {
                // Diamonds range from 2 to 3, redstone from 10 to 14.
                out.add(new ItemStack(Items.DIAMOND, 2 + r.nextInt(2)));
                out.add(new ItemStack(Items.REDSTONE, 10 + r.nextInt(5)));
                out.add(new ItemStack(Items.COPPER_INGOT, 8));
            }
            default -> {
                // Gold ranges from 5 to 7, diamonds from 1 to 2.
                out.add(new ItemStack(Items.GOLD_INGOT, 5 + r.nextInt(3)));
                out.add(new ItemStack(Items.DIAMOND, 1 + r.nextInt(2)));
                out.add(new ItemStack(ModItems.TIN_INGOT.get(), 8));
            }
        }
        return out;
    }
}
