// Stand-in for the host class net.minecraft.data.recipes.RecipeBuilder: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

/** What every recipe builder shares: the unlock criteria and saving under a key. */
public abstract class RecipeBuilder<B extends RecipeBuilder<B>> {
    protected final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public B unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return (B) this;
    }

    /** Checks the recipe, then hands its record to the output. */
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> key) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + key);
        output.accept(key, build(key));
    }

    protected abstract RecipeOutput.Entry build(ResourceKey<Recipe<?>> key);
}
