// Stand-in for the host class net.minecraft.data.recipes.ShapelessRecipeBuilder: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends RecipeBuilder<ShapelessRecipeBuilder> {
    private final RecipeCategory category;
    private final ItemStackTemplate result;
    private final List<Ingredient> ingredients = new ArrayList<>();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemStackTemplate result) {
        this.category = category;
        this.result = result;
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, new ItemStackTemplate(result.asItem(), count));
    }

    /**
     * Only the Ingredient form is here, unlike the game's builder, which also takes an item, an
     * item with a count, or an item tag.
     */
    public ShapelessRecipeBuilder requires(Ingredient ingredient) {
        ingredients.add(ingredient);
        return this;
    }

    @Override
    protected RecipeOutput.Entry build(ResourceKey<Recipe<?>> id) {
        if (ingredients.isEmpty() || ingredients.size() > 9) {
            throw new IllegalStateException("Shapeless recipe " + id + " needs 1 to 9 ingredients");
        }
        return new RecipeOutput.Entry("shapeless", category, result, List.of(), Map.of(), List.copyOf(ingredients),
                null, 0, 0, Map.copyOf(criteria));
    }
}
