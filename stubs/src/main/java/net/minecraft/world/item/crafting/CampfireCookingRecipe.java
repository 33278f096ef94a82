// Stand-in for the host class net.minecraft.world.item.crafting.CampfireCookingRecipe: one ingredient cooked on a campfire.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record CampfireCookingRecipe(Ingredient input, ItemStackTemplate result, float experience, int cookingTime)
        implements Recipe<SingleRecipeInput> {
    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    @Override public ItemStack assemble(SingleRecipeInput in) { return result.create(); }
    @Override public RecipeType<CampfireCookingRecipe> getType() { return RecipeType.CAMPFIRE_COOKING; }
}
