// Stand-in for the host class net.minecraft.data.recipes.SingleItemRecipeBuilder: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class SingleItemRecipeBuilder extends RecipeBuilder<SingleItemRecipeBuilder> {
    private final String type;
    private final Ingredient ingredient;
    private final RecipeCategory category;
    private final ItemStackTemplate result;

    private SingleItemRecipeBuilder(String type, Ingredient ingredient, RecipeCategory category,
                                    ItemStackTemplate result) {
        this.type = type;
        this.ingredient = ingredient;
        this.category = category;
        this.result = result;
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category,
                                                       ItemStackTemplate result) {
        return new SingleItemRecipeBuilder("stonecutting", ingredient, category, result);
    }

    @Override
    protected RecipeOutput.Entry build(ResourceKey<Recipe<?>> id) {
        return new RecipeOutput.Entry(type, category, result, List.of(), Map.of(), List.of(ingredient), null, 0, 0,
                Map.copyOf(criteria));
    }
}
