// Stand-in for the host class net.minecraft.data.recipes.SmithingTransformRecipeBuilder: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class SmithingTransformRecipeBuilder {
    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final RecipeCategory category;
    private final Item result;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    private SmithingTransformRecipeBuilder(Ingredient template, Ingredient base, Ingredient addition,
                                           RecipeCategory category, Item result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.category = category;
        this.result = result;
    }

    public static SmithingTransformRecipeBuilder smithing(Ingredient template, Ingredient base, Ingredient addition,
                                                          RecipeCategory category, Item result) {
        return new SmithingTransformRecipeBuilder(template, base, addition, category, result);
    }

    public SmithingTransformRecipeBuilder unlocks(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Ingredients are template, base, addition in that order. */
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> key) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + key);
        output.accept(key, new RecipeOutput.Entry("smithing_transform", category, new ItemStackTemplate(result, 1),
                List.of(), Map.of(), List.of(template, base, addition), null, 0, 0, Map.copyOf(criteria)));
    }
}
