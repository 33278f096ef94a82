/*
 * One category class serves seventeen recipe types. PrimalRebornJeiPlugin builds each instance
 * with a type constant, a translation key and an icon item. The constructor resolves the scene for
 * its type once, and getWidth, getHeight, setRecipe and draw all hand off to that scene. A new
 * station therefore needs a scene that StationScenes.forType returns for its type.
 */
package com.melvator.primalreborn.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * JEI category shared by every station. The recipe type, title and icon item
 * are fixed per instance, and the size, slot layout and drawing come from the
 * {@link StationScenes} scene for the recipe type.
 */
public class StationJeiCategory implements IRecipeCategory<StationJeiRecipe> {
    /**
     * Each constant is a primalreborn identifier path tied to StationJeiRecipe. The same constant
     * must be used for the category, its recipes and its catalysts. Paths such as composting need
     * not match the title keys.
     */
    public static final IRecipeType<StationJeiRecipe> COMPOST = type("composting");
    public static final IRecipeType<StationJeiRecipe> TANNING = type("tanning");
    public static final IRecipeType<StationJeiRecipe> DRYING = type("drying");
    public static final IRecipeType<StationJeiRecipe> BRICK_FURNACE = type("brick_furnace");
    public static final IRecipeType<StationJeiRecipe> MILLING = type("milling");
    public static final IRecipeType<StationJeiRecipe> FERMENTING = type("fermenting");
    public static final IRecipeType<StationJeiRecipe> BARTER = type("camp_barter");
    public static final IRecipeType<StationJeiRecipe> LOOM = type("loom");
    public static final IRecipeType<StationJeiRecipe> BATCH_KILN = type("batch_kiln");
    public static final IRecipeType<StationJeiRecipe> GLASS_FURNACE = type("glass_furnace");
    public static final IRecipeType<StationJeiRecipe> BLOOMERY = type("bloomery");
    public static final IRecipeType<StationJeiRecipe> BLAST_FURNACE = type("blast_furnace");
    public static final IRecipeType<StationJeiRecipe> CRUCIBLE = type("crucible_furnace");
    public static final IRecipeType<StationJeiRecipe> ENRICHING = type("enriching_furnace");
    public static final IRecipeType<StationJeiRecipe> ROLLING_MILL = type("rolling_mill");
    public static final IRecipeType<StationJeiRecipe> OVEN = type("clay_oven");
    public static final IRecipeType<StationJeiRecipe> RUBBER_PRESS = type("rubber_press");

    private static final int WIDTH = 110;
    private static final int HEIGHT = 36;

    private static final int SLOT_Y = 5;
    private static final int OUTPUT_X = 87;
    private static final int ARROW_COLOR = 0xFF8C6A46;
    private static final int LABEL_COLOR = 0xFFB0A088;

    private final IRecipeType<StationJeiRecipe> type;
    private final StationScenes.Scene scene;
    private final String titleKey;
    private final IDrawable icon;

    /**
     * A static helper called by the constant initializers above. Java allows a static field
     * initializer to call a static method declared later in the class.
     */
    private static IRecipeType<StationJeiRecipe> type(String path) {
        return IRecipeType.create(Identifier.fromNamespaceAndPath("primalreborn", path),
                StationJeiRecipe.class);
    }

    public StationJeiCategory(IGuiHelper guiHelper, IRecipeType<StationJeiRecipe> type,
                              String titleKey, Item iconItem) {
        this.type = type;
        // The scene is fixed when the category is built, so all rows of this type share one size
        // and layout.
        this.scene = StationScenes.forType(type);
        this.titleKey = titleKey;
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(iconItem));
    }

    @Override
    public IRecipeType<StationJeiRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable(titleKey);
    }

    @Override
    public int getWidth() {
        // Width and height read the scene's fields directly, so the category size follows
        // whichever scene forType returned.
        return scene.width;
    }

    @Override
    public int getHeight() {
        return scene.height;
    }

    @Override
    public @Nullable IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, StationJeiRecipe recipe, IFocusGroup focuses) {
        // Slot placement is left entirely to the scene; the focus group is not passed on.
        scene.layout(builder, recipe);
    }

    @Override
    public void draw(StationJeiRecipe recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        // The scene receives only the recipe and the graphics; the slot view and mouse position
        // are not forwarded.
        scene.draw(recipe, graphics);
    }
}
