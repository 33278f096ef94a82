/*
 * Declares the JEI page for the crusher: a fixed 100×26 panel with the recipe's input stack on the
 * left and its output stack on the right, with nothing drawn between them. A crusher item stack
 * serves as the tab icon. TYPE is the id under which crushing recipes must be registered to show
 * here.
 */
package com.melvator.primalreborn.jei;

import com.melvator.primalreborn.item.ModItems;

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

import org.jspecify.annotations.Nullable;

/**
 * JEI view of crusher recipes: one input slot and one output slot.
 */
public class CrushingJeiCategory implements IRecipeCategory<CrushingJeiRecipe> {

    private static final int WIDTH = 100;
    private static final int HEIGHT = 26;

    /**
     * Id primalreborn:crushing; recipes registered with this type land on this page.
     */
    public static final IRecipeType<CrushingJeiRecipe> TYPE =
            IRecipeType.create(Identifier.fromNamespaceAndPath("primalreborn", "crushing"), CrushingJeiRecipe.class);

    private final IDrawable icon;

    public CrushingJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.CRUSHER_ITEM.get()));
    }

    @Override
    public IRecipeType<CrushingJeiRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("category.primalreborn.crushing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, CrushingJeiRecipe recipe, IFocusGroup focuses) {
        // Both slots sit 5 pixels from the top, so one 18-pixel slot row fits the 26-pixel height
        // with margin.
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 5).add(recipe.input());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 75, 5).add(recipe.output());
    }
}
