/*
 * Holds the fixed anvil-work goal lists and picks one by the item being worked: forInput maps the
 * input stack to a list, and findMatch tests the worked value against the recipe at the
 * caller-chosen index in that list. Only the selected recipe is tested, so overlapping bands in
 * one list never compete. Each band, centre and precision score comes from AnvilWorkRecipe.
 */
package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// All anvil-work goals, grouped by the input being worked.
public class AnvilWorkRecipes {

    // Where the value sits when a session begins.
    public static final int START_VALUE = 75;
    /**
     * Every target band in these lists lies inside MIN_VALUE..MAX_VALUE, from 8 (blister iron) up
     * to 120 (hoe heads).
     */
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 150;

    public static final int MAX_STEPS = 12;
    /**
     * Position in the list is the index findMatch selects by, so reordering a list changes which
     * result an index gives. Bronze sword (10..20) and gear (20..26) share the value 20, which is
     * harmless because only the selected index is checked.
     */
    public static final List<AnvilWorkRecipe> ALL = List.of(
            new AnvilWorkRecipe(() -> ModItems.BRONZE_SWORD_HEAD.get(),   10, 20),
            new AnvilWorkRecipe(() -> ModItems.BRONZE_SHOVEL_HEAD.get(),   30, 40),
            new AnvilWorkRecipe(() -> ModItems.BRONZE_AXE_HEAD.get(),   60, 70),
            new AnvilWorkRecipe(() -> ModItems.BRONZE_PICKAXE_HEAD.get(),      90, 100),
            new AnvilWorkRecipe(() -> ModItems.BRONZE_HOE_HEAD.get(), 110, 120),
            // batches — ungraded results
            new AnvilWorkRecipe(() -> ModItems.BRONZE_NAILS.get(), 44, 56, 4, false),
            new AnvilWorkRecipe(() -> ModItems.BRONZE_GEAR.get(),   20, 26, 1, false)
    );

    // An iron bloom is worked into an iron ingot.
    public static final List<AnvilWorkRecipe> BLOOM = List.of(new AnvilWorkRecipe(() -> Items.IRON_INGOT, 50, 62));
    /**
     * Iron bands are the bronze bands shrunk by one on each side; e.g. sword 11..19 has centre 15
     * and half-width 4, so a value of 13 scores precision 1 - 2/4 = 0.5.
     */
    public static final List<AnvilWorkRecipe> IRON_PARTS = List.of(
            new AnvilWorkRecipe(() -> ModItems.IRON_SWORD_HEAD.get(),   11, 19),
            new AnvilWorkRecipe(() -> ModItems.IRON_SHOVEL_HEAD.get(),   31, 39),
            new AnvilWorkRecipe(() -> ModItems.IRON_AXE_HEAD.get(),   61, 69),
            new AnvilWorkRecipe(() -> ModItems.IRON_PICKAXE_HEAD.get(),      91, 99),
            new AnvilWorkRecipe(() -> ModItems.IRON_HOE_HEAD.get(), 111, 119)
    );

    // Steel parts have a narrower sweet spot than iron parts.
    public static final List<AnvilWorkRecipe> STEEL_PARTS = List.of(
            new AnvilWorkRecipe(() -> ModItems.STEEL_SWORD_HEAD.get(),   13, 17),
            new AnvilWorkRecipe(() -> ModItems.STEEL_SHOVEL_HEAD.get(),   33, 37),
            new AnvilWorkRecipe(() -> ModItems.STEEL_AXE_HEAD.get(),   63, 67),
            new AnvilWorkRecipe(() -> ModItems.STEEL_PICKAXE_HEAD.get(),      93, 97),
            new AnvilWorkRecipe(() -> ModItems.STEEL_HOE_HEAD.get(), 113, 117)
    );

    // Blister iron is worked into a steel ingot.
    public static final List<AnvilWorkRecipe> BLISTER = List.of(
            new AnvilWorkRecipe(() -> ModItems.STEEL_INGOT.get(), 8, 10, 1, false)
    );

    /**
     * Checks the specific inputs in turn and falls back to the bronze list ALL for any other
     * stack.
     */
    public static List<AnvilWorkRecipe> forInput(ItemStack stack) {
        if (stack.is(ModItems.IRON_BLOOM.get())) return BLOOM;
        if (stack.is(ModItems.BLISTER_IRON.get())) return BLISTER;
        if (stack.is(Items.IRON_INGOT)) return IRON_PARTS;
        if (stack.is(ModItems.STEEL_INGOT.get())) return STEEL_PARTS;
        return ALL;
    }

    public static AnvilWorkRecipe findMatch(List<AnvilWorkRecipe> recipes, int value, int selectedIndex) {
        // An index outside the list gives null, as does a value outside the selected band; e.g.
        // IRON_PARTS index 2 (axe, 61..69) with value 70 returns null.
        if (selectedIndex < 0 || selectedIndex >= recipes.size()) return null;
        AnvilWorkRecipe recipe = recipes.get(selectedIndex);
        return recipe.matches(value) ? recipe : null;
    }

    // Shorthand for the bronze set, same index semantics.
    public static AnvilWorkRecipe findMatch(int value, int selectedIndex) {
        if (selectedIndex < 0 || selectedIndex >= ALL.size()) return null;
        AnvilWorkRecipe recipe = ALL.get(selectedIndex);
        return recipe.matches(value) ? recipe : null;
    }
}
