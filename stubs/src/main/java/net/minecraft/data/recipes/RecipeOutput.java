// Stand-in for the host interface net.minecraft.data.recipes.RecipeOutput: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.List;
import java.util.Map;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/** Where builders save: each recipe arrives as a plain record of what its builder was given. */
public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> key, Entry recipe);

    /**
     * type: "shaped", "shapeless", "stonecutting", "smelting", "campfire_cooking", "smithing_transform".
     * Fields a type does not use are empty, null or 0.
     */
    record Entry(String type, RecipeCategory category, ItemStackTemplate result, List<String> pattern,
                 Map<Character, Ingredient> key, List<Ingredient> ingredients, CookingBookCategory cookingCategory,
                 float experience, int cookingTime, Map<String, Criterion<?>> criteria) {
    }
}
