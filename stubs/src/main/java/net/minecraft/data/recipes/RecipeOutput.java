// Stand-in for the host interface net.minecraft.data.recipes.RecipeOutput: only the members the mod calls.
package net.minecraft.data.recipes;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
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
        /** The recipe as its file holds it (what the server's recipe manager reads). */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("type", "minecraft:" + (type.equals("shaped") || type.equals("shapeless") ? "crafting_" + type : type));
            if (cookingCategory != null) o.addProperty("category", cookingCategory.name().toLowerCase(java.util.Locale.ROOT));
            if (!pattern.isEmpty()) {
                o.add("pattern", new Gson().toJsonTree(pattern));
                JsonObject keys = new JsonObject();
                new java.util.TreeMap<>(key).forEach((c, ing) -> keys.add(String.valueOf(c), ing.toJson()));
                o.add("key", keys);
            }
            if (type.equals("shapeless")) {
                JsonArray all = new JsonArray();
                ingredients.forEach(i -> all.add(i.toJson()));
                o.add("ingredients", all);
            } else if (type.equals("smithing_transform")) {
                o.add("template", ingredients.get(0).toJson());
                o.add("base", ingredients.get(1).toJson());
                o.add("addition", ingredients.get(2).toJson());
            } else if (!ingredients.isEmpty()) {
                o.add("ingredient", ingredients.get(0).toJson());
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", BuiltInRegistries.ITEM.getKey(result.item()).toString());
            out.addProperty("count", result.count());
            o.add("result", out);
            if (cookingTime > 0) {
                o.addProperty("experience", experience);
                o.addProperty("cookingtime", cookingTime);
            }
            return o;
        }
    }
}
