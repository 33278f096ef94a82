// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager: the loaded recipes, looked up by type and input.
// It starts with the vanilla smelting recipes of the items the mod deals with.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.Registries;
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

    private void smelt(String name, Item in, Item out, CookingBookCategory category) {
        add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)),
                new SmeltingRecipe(category, Ingredient.of(in), new ItemStackTemplate(out, 1), 0.1F, 200)));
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
