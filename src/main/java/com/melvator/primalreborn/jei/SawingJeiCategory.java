/*
 * Gives JEI the sawmill's panel: a fixed 100 by 26 area titled from a translation key, with the
 * sawmill item as its icon. SawmillJeiPlugin constructs it with JEI's GUI helper and fills TYPE
 * with SawingJeiRecipe rows, which setRecipe lays out on a single row.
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
 * JEI category for the sawmill: one input slot and one output slot.
 */
public class SawingJeiCategory implements IRecipeCategory<SawingJeiRecipe> {
    private static final int WIDTH = 100;
    private static final int HEIGHT = 26;

    /**
     * The recipe type shared with SawmillJeiPlugin, which registers both the recipes and the
     * sawmill catalyst under this constant.
     */
    public static final IRecipeType<SawingJeiRecipe> TYPE = IRecipeType.create(
            Identifier.fromNamespaceAndPath("primalreborn", "sawing"), SawingJeiRecipe.class);

    private final IDrawable icon;

    public SawingJeiCategory(IGuiHelper guiHelper) {
        // The icon is built once from a fresh sawmill stack and returned by every getIcon call.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.SAWMILL_ITEM.get()));
    }

    @Override
    public IRecipeType<SawingJeiRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("category.primalreborn.sawing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, SawingJeiRecipe recipe, IFocusGroup focuses) {
        // Both slots share the row at y 5, with the input at x 5 and the output 70 pixels further
        // right. Any move has to keep them inside WIDTH and HEIGHT.
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 5).add(recipe.input());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 75, 5).add(recipe.output());
    }
}
