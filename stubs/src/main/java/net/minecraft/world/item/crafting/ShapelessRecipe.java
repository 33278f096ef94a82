// Stand-in for the host class net.minecraft.world.item.crafting.ShapelessRecipe: ingredients anywhere on the grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(List<Ingredient> ingredients, ItemStackTemplate result) implements Recipe<CraftingInput> {
    /** Every stack on the grid takes one ingredient it matches, and no ingredient is left. */
    @Override
    public boolean matches(CraftingInput in, Level level) {
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (ItemStack stack : in.items()) {
            if (stack.isEmpty()) continue;
            int i = 0;
            while (i < left.size() && !left.get(i).test(stack)) i++;
            if (i == left.size()) return false;
            left.remove(i);
        }
        return left.isEmpty();
    }

    @Override public ItemStack assemble(CraftingInput in) { return result.create(); }
    @Override public RecipeType<Recipe<CraftingInput>> getType() { return RecipeType.CRAFTING; }
}
