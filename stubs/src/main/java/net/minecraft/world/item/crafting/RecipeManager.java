// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager: the loaded recipes, looked up by type and input.
// It starts with the vanilla smelting recipes of the items the mod deals with; load() adds the recipes data ships.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        smelt("iron_ingot", Items.RAW_IRON, Items.IRON_INGOT, CookingBookCategory.MISC);
        smelt("copper_ingot", Items.RAW_COPPER, Items.COPPER_INGOT, CookingBookCategory.MISC);
        smelt("gold_ingot", Items.RAW_GOLD, Items.GOLD_INGOT, CookingBookCategory.MISC);
        smelt("glass", Items.SAND, Items.GLASS, CookingBookCategory.BLOCKS);
        smelt("stone", Items.COBBLESTONE, Items.STONE, CookingBookCategory.BLOCKS);
        smelt("brick", Items.CLAY_BALL, Items.BRICK, CookingBookCategory.MISC);
        smelt("charcoal", Items.OAK_LOG, Items.CHARCOAL, CookingBookCategory.MISC);
        smelt("cooked_beef", Items.BEEF, Items.COOKED_BEEF, CookingBookCategory.FOOD);
        smelt("cooked_porkchop", Items.PORKCHOP, Items.COOKED_PORKCHOP, CookingBookCategory.FOOD);
        smelt("cooked_chicken", Items.CHICKEN, Items.COOKED_CHICKEN, CookingBookCategory.FOOD);
        smelt("cooked_mutton", Items.MUTTON, Items.COOKED_MUTTON, CookingBookCategory.FOOD);
        smelt("cooked_rabbit", Items.RABBIT, Items.COOKED_RABBIT, CookingBookCategory.FOOD);
        smelt("cooked_cod", Items.COD, Items.COOKED_COD, CookingBookCategory.FOOD);
        smelt("cooked_salmon", Items.SALMON, Items.COOKED_SALMON, CookingBookCategory.FOOD);
        smelt("dried_kelp", Items.KELP, Items.DRIED_KELP, CookingBookCategory.FOOD);
    }

    /**
     * Every recipe made here gets 0.1 experience and 200 ticks, and charcoal takes only oak logs,
     * whereas vanilla data gives raw iron 0.7 experience, for example, and lets any log in the
     * logs_that_burn tag make charcoal.
     */
    private void smelt(String name, Item in, Item out, CookingBookCategory category) {
        add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)),
                new SmeltingRecipe(category, Ingredient.of(in), new ItemStackTemplate(out, 1), 0.1F, 200)));
    }

    /** Reads every data/<ns>/recipe/**.json on the class path, as the server does when it loads its data. */
    public void load() {
        for (Map.Entry<Identifier, URL> e : ResourceManager.listJson(PackType.SERVER_DATA, "recipe").entrySet()) {
            try (var r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, e.getKey()), fromJson(JsonParser.parseReader(r).getAsJsonObject())));
            } catch (java.io.IOException ex) {
                throw new IllegalStateException("Cannot read recipe " + e.getKey(), ex);
            }
        }
    }

    /** A recipe in the form the game ships it (the kinds the mod's data generation writes). */
    public static Recipe<?> fromJson(JsonObject o) {
        JsonObject r = o.getAsJsonObject("result");
        ItemStackTemplate result = new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(Identifier.parse(r.get("id").getAsString())),
                r.has("count") ? r.get("count").getAsInt() : 1);
        String type = Identifier.parse(o.get("type").getAsString()).getPath();
        return switch (type) {
            case "crafting_shaped" -> {
                List<String> pattern = new ArrayList<>();
                o.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
                Map<Character, Ingredient> key = new LinkedHashMap<>();
                o.getAsJsonObject("key").entrySet().forEach(k -> key.put(k.getKey().charAt(0), Ingredient.fromJson(k.getValue())));
                yield new ShapedRecipe(List.copyOf(pattern), key, result);
            }
            case "crafting_shapeless" -> {
                List<Ingredient> ingredients = new ArrayList<>();
                o.getAsJsonArray("ingredients").forEach(i -> ingredients.add(Ingredient.fromJson(i)));
                yield new ShapelessRecipe(List.copyOf(ingredients), result);
            }
            case "stonecutting" -> new StonecutterRecipe(Ingredient.fromJson(o.get("ingredient")), result);
            // A cooking recipe file without category, experience or cookingtime fails here,
            // whereas vanilla falls back to misc, zero experience and the default cooking time of
            // the recipe kind.
            case "smelting" -> new SmeltingRecipe(CookingBookCategory.valueOf(o.get("category").getAsString().toUpperCase(java.util.Locale.ROOT)),
                    Ingredient.fromJson(o.get("ingredient")), result, o.get("experience").getAsFloat(), o.get("cookingtime").getAsInt());
            case "campfire_cooking" -> new CampfireCookingRecipe(Ingredient.fromJson(o.get("ingredient")), result,
                    o.get("experience").getAsFloat(), o.get("cookingtime").getAsInt());
            case "smithing_transform" -> new SmithingTransformRecipe(Ingredient.fromJson(o.get("template")),
                    Ingredient.fromJson(o.get("base")), Ingredient.fromJson(o.get("addition")), result);
            default -> throw new IllegalStateException("Unknown recipe type " + type);
        };
    }

    public void add(RecipeHolder<?> recipe) {
        recipes.removeIf(r -> r.id().equals(recipe.id()));
        recipes.add(recipe);
    }

    public boolean remove(ResourceKey<Recipe<?>> id) { return recipes.removeIf(r -> r.id().equals(id)); }

    public List<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> r : recipes) {
            if (r.value().getType() != type) continue;
            RecipeHolder<T> h = (RecipeHolder<T>) r;
            if (h.value().matches(input, level)) return Optional.of(h);
        }
        return Optional.empty();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> id) {
        return recipes.stream().filter(r -> r.id().equals(id)).findFirst();
    }
}
