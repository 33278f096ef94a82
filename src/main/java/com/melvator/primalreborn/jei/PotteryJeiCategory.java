/*
 * Describes the JEI page for pottery as one input slot and one output slot. Every recipe shows the
 * same input, two clay balls, and only the result stack comes from the PotteryJeiRecipe. A clay
 * ball stack is the tab icon.
 */
package com.melvator.primalreborn.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

public class PotteryJeiCategory implements IRecipeCategory<PotteryJeiRecipe> {

    private static final int WIDTH = 100;
    private static final int HEIGHT = 26;

    public static final IRecipeType<PotteryJeiRecipe> TYPE =
            IRecipeType.create(Identifier.fromNamespaceAndPath("primalreborn", "pottery"), PotteryJeiRecipe.class);

    private final IDrawable icon;

    public PotteryJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(Items.CLAY_BALL));
    }

    @Override
    public IRecipeType<PotteryJeiRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("category.primalreborn.pottery");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public @Nullable IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PotteryJeiRecipe recipe, IFocusGroup focuses) {
        // The input is built here rather than read from the recipe, so each pottery recipe
        // displays two clay balls as its cost.
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 5)
                .add(new ItemStack(Items.CLAY_BALL, 2));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 75, 5)
                .add(recipe.result());
    }
}
