// Stand-in for the host interface net.minecraft.world.item.crafting.RecipeType: the vanilla recipe kinds the mod names or ships.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");
    RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = simple("campfire_cooking");
    RecipeType<Recipe<CraftingInput>> CRAFTING = simple("crafting");
    RecipeType<StonecutterRecipe> STONECUTTING = simple("stonecutting");
    RecipeType<SmithingTransformRecipe> SMITHING = simple("smithing");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override public String toString() { return "minecraft:" + name; }
        };
    }
}
