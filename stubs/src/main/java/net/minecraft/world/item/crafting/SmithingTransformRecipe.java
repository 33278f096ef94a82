// Stand-in for the host class net.minecraft.world.item.crafting.SmithingTransformRecipe: template, base and addition into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStackTemplate result)
        implements Recipe<SmithingRecipeInput> {
    @Override
    public boolean matches(SmithingRecipeInput in, Level level) {
        return template.test(in.template()) && base.test(in.base()) && addition.test(in.addition());
    }

    /**
     * Makes a fresh stack from the result alone and drops the base's enchantments and other data,
     * which vanilla carries over onto the result.
     */
    @Override public ItemStack assemble(SmithingRecipeInput in) { return result.create(); }
    @Override public RecipeType<SmithingTransformRecipe> getType() { return RecipeType.SMITHING; }
}
