// Stand-in for the host class net.minecraft.world.item.crafting.StonecutterRecipe: one ingredient cut into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record StonecutterRecipe(Ingredient input, ItemStackTemplate result) implements Recipe<SingleRecipeInput> {
    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    @Override public ItemStack assemble(SingleRecipeInput in) { return result.create(); }
    @Override public RecipeType<StonecutterRecipe> getType() { return RecipeType.STONECUTTING; }
}
