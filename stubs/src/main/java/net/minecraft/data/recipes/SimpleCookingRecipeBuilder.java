// Stand-in for the host class net.minecraft.data.recipes.SimpleCookingRecipeBuilder: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class SimpleCookingRecipeBuilder extends RecipeBuilder<SimpleCookingRecipeBuilder> {
    private final String type;
    private final Ingredient ingredient;
    private final RecipeCategory category;
    private final CookingBookCategory bookCategory;
    private final ItemStackTemplate result;
    private final float experience;
    private final int cookingTime;

    private SimpleCookingRecipeBuilder(String type, Ingredient ingredient, RecipeCategory category,
                                       CookingBookCategory bookCategory, ItemStackTemplate result, float experience,
                                       int cookingTime) {
        this.type = type;
        this.ingredient = ingredient;
        this.category = category;
        this.bookCategory = bookCategory;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category,
                                                      CookingBookCategory bookCategory, ItemStackTemplate result,
                                                      float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("smelting", ingredient, category, bookCategory, result, experience,
                cookingTime);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category,
                                                             ItemStackTemplate result, float experience,
                                                             int cookingTime) {
        // No book category, so toJson writes none; the game's builder gives campfire recipes the
        // food category.
        return new SimpleCookingRecipeBuilder("campfire_cooking", ingredient, category, null,
                result, experience, cookingTime);
    }

    @Override
    protected RecipeOutput.Entry build(ResourceKey<Recipe<?>> id) {
        return new RecipeOutput.Entry(type, category, result, List.of(), Map.of(), List.of(ingredient), bookCategory,
                experience, cookingTime, Map.copyOf(criteria));
    }
}
