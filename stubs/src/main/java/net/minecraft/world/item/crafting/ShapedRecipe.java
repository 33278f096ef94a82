// Stand-in for the host class net.minecraft.world.item.crafting.ShapedRecipe: a pattern of ingredients on the grid.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record ShapedRecipe(List<String> pattern, Map<Character, Ingredient> key, ItemStackTemplate result) implements Recipe<CraftingInput> {
    /** The grid is the pattern's size and holds it, as written or mirrored; a space is an empty slot. */
    @Override
    public boolean matches(CraftingInput in, Level level) {
        return in.height() == pattern.size() && in.width() == pattern.get(0).length() && (fits(in, false) || fits(in, true));
    }

    private boolean fits(CraftingInput in, boolean mirrored) {
        for (int y = 0; y < in.height(); y++) {
            for (int x = 0; x < in.width(); x++) {
                char c = pattern.get(y).charAt(mirrored ? in.width() - 1 - x : x);
                ItemStack stack = in.getItem(x, y);
                if (c == ' ' ? !stack.isEmpty() : !key.get(c).test(stack)) return false;
            }
        }
        return true;
    }

    @Override public ItemStack assemble(CraftingInput in) { return result.create(); }
    @Override public RecipeType<Recipe<CraftingInput>> getType() { return RecipeType.CRAFTING; }
}
