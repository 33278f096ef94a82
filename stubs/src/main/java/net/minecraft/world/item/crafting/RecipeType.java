// Stand-in for the host interface net.minecraft.world.item.crafting.RecipeType: the vanilla recipe kinds the mod names.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");
    RecipeType<Recipe<?>> CAMPFIRE_COOKING = simple("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override public String toString() { return "minecraft:" + name; }
        };
    }
}
