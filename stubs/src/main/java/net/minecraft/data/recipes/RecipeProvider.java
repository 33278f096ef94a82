// Stand-in for the host class net.minecraft.data.recipes.RecipeProvider: only the members the mod calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/** Runs {@link #buildRecipes()} and keeps every saved recipe by key (a key may be saved once). */
public abstract class RecipeProvider {
    protected final BootstrapContext<Recipe<?>> recipes;
    protected final BootstrapContext<Advancement> advancements;
    protected final RecipeOutput output;
    private final Map<ResourceKey<Recipe<?>>, RecipeOutput.Entry> saved = new LinkedHashMap<>();

    protected RecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        this.recipes = recipes;
        this.advancements = advancements;
        // Unlike the game's RecipeProvider, which is handed the registries and a RecipeOutput,
        // this one builds its own output. That output keeps each entry and registers the recipe's
        // unlock advancement itself. In the game, the builder makes that advancement and passes it
        // to the output along with the recipe.
        this.output = (key, entry) -> {
            if (saved.putIfAbsent(key, entry) != null) throw new IllegalStateException("Duplicate recipe " + key);
            // The builder's unlock advancement: any of its criteria, or knowing the recipe already, teaches it.
            Map<String, Criterion<?>> criteria = new LinkedHashMap<>(entry.criteria());
            JsonObject known = new JsonObject();
            known.addProperty("recipe", key.location().toString());
            criteria.put("has_the_recipe", new Criterion<>(Identifier.withDefaultNamespace("recipe_unlocked"), known));
            advancements.register(ResourceKey.create(Registries.ADVANCEMENT, key.location().withPrefix("recipes/" + entry.category().getFolderName() + "/")),
                    new Advancement(Optional.of(Identifier.withDefaultNamespace("recipes/root")), criteria,
                            List.of(List.copyOf(criteria.keySet())), List.of(key.location())));
        };
    }

    protected abstract void buildRecipes();

    /** Builds the recipes and returns them in save order. */
    public Map<ResourceKey<Recipe<?>>, RecipeOutput.Entry> run() {
        saved.clear();
        buildRecipes();
        return Collections.unmodifiableMap(new LinkedHashMap<>(saved));
    }

    protected ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return ShapedRecipeBuilder.shaped(category, result, count);
    }

    protected ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return ShapelessRecipeBuilder.shapeless(category, result, count);
    }

    protected Ingredient tag(TagKey<Item> tag) {
        return Ingredient.of(tag);
    }

    protected Criterion<?> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }

    protected Criterion<?> has(TagKey<Item> tag) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(tag);
    }
}
