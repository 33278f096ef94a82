// Stand-in for the host class net.minecraft.world.item.crafting.SmeltingRecipe: one ingredient cooked into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    private final CookingBookCategory category;
    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(CookingBookCategory category, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        this.category = category;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override public boolean matches(SingleRecipeInput in, Level level) { return input.test(in.item()); }
    @Override public ItemStack assemble(SingleRecipeInput in) { return result.create(); }
    @Override public RecipeType<SmeltingRecipe> getType() { return RecipeType.SMELTING; }

    public Ingredient input() { return input; }
    public CookingBookCategory category() { return category; }
    public float experience() { return experience; }
    public int cookingTime() { return cookingTime; }
}
