/*
 * Defines the JEI page for anvil forging: an ingot slot and a result slot joined by a drawn arrow,
 * with a bar below showing work values 0..150. On the bar, the recipe's target range is green and
 * a fixed start mark sits at 75, with a text label giving the range underneath. setRecipe places
 * the two slots from the wrapped AnvilJeiRecipe, and draw paints the arrow, the bar and the label
 * in that order whenever JEI renders the page.
 */
package com.melvator.primalreborn.jei;

import com.melvator.primalreborn.item.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class AnvilJeiCategory implements IRecipeCategory<AnvilJeiRecipe> {

    private static final int WIDTH = 110;
    private static final int HEIGHT = 54;
    private static final int SLOT_INPUT_X = 5;
    private static final int SLOT_OUTPUT_X = 87;
    /**
     * Both slots share this row; the arrow's vertical centre is derived from it (5 + 9 = 14), the
     * middle of an 18-pixel slot.
     */
    private static final int SLOT_Y = 5;
    private static final int BAR_X = 5;
    private static final int BAR_Y = 30;
    /**
     * After the 1-pixel border, the inside of the bar spans 98 pixels (x 6..104), which is the
     * range valueToPixel maps onto.
     */
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 10;
    /**
     * Colours are ARGB with an opaque top byte.
     */
    private static final int BAR_BG = 0xFF1C130C;
    private static final int BAR_BORDER = 0xFF0B0805;
    private static final int ZONE_COLOR = 0xFF6FB84A;
    private static final int START_MARKER_COLOR = 0xFFE6C35C;
    private static final int ARROW_COLOR = 0xFF8C6A46;
    private static final int LABEL_COLOR = 0xFFB0A088;

    /**
     * Id primalreborn:anvil_forging; recipes registered under this type appear on this page.
     */
    public static final IRecipeType<AnvilJeiRecipe> TYPE =
            IRecipeType.create(Identifier.fromNamespaceAndPath("primalreborn", "anvil_forging"), AnvilJeiRecipe.class);

    private final IDrawable icon;

    public AnvilJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.BRONZE_INGOT.get()));
    }

    @Override
    public IRecipeType<AnvilJeiRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("category.primalreborn.anvil_forging");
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
    public void setRecipe(IRecipeLayoutBuilder builder, AnvilJeiRecipe recipe, IFocusGroup focuses) {
        // Ingot on the left at (5,5), forged result on the right at (87,5), with the arrow filling
        // the gap between.
        builder.addSlot(RecipeIngredientRole.INPUT, SLOT_INPUT_X, SLOT_Y)
                .add(recipe.ingot());
        builder.addSlot(RecipeIngredientRole.OUTPUT, SLOT_OUTPUT_X, SLOT_Y)
                .add(recipe.result());
    }

    @Override
    public void draw(AnvilJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        // The three parts don't overlap; order matters only inside drawTargetBar, where border,
        // background, zone and marker must paint in that sequence.
        drawArrow(graphics);
        drawTargetBar(graphics, recipe);
        drawRangeLabel(graphics, recipe);
    }

    private void drawArrow(GuiGraphicsExtractor graphics) {
        int centerY = SLOT_Y + 9;
        // The stem starts at x 25, just past the 18-pixel input slot, and runs to the base of the
        // head at x 79.
        int stemX0 = SLOT_INPUT_X + 20;
        int headBaseX = SLOT_OUTPUT_X - 8;
        int headTipX = SLOT_OUTPUT_X - 1;
        graphics.fill(stemX0, centerY - 1, headBaseX, centerY + 1, ARROW_COLOR);

        int halfHeight = 5;
        int span = headTipX - headBaseX;
        for (int dy = -halfHeight; dy <= halfHeight; dy++) {
            // With span 7 (86 - 79), dy 0 gives 7*6/6 = 7 pixels, dy ±3 gives 7*3/6 = 3, and dy ±5
            // gives 7/6 = 1. This makes an 11-row triangle pointing right.
            int rowWidth = Math.max(1, span * (halfHeight - Math.abs(dy) + 1) / (halfHeight + 1));
            int y = centerY + dy;
            graphics.fill(headBaseX, y, headBaseX + rowWidth, y + 1, ARROW_COLOR);
        }
    }

    private void drawTargetBar(GuiGraphicsExtractor graphics, AnvilJeiRecipe recipe) {
        // The full rectangle in the border colour, overlaid by the background inset by one pixel,
        // leaves a 1-pixel frame.
        graphics.fill(BAR_X, BAR_Y, BAR_X + BAR_WIDTH, BAR_Y + BAR_HEIGHT, BAR_BORDER);
        graphics.fill(BAR_X + 1, BAR_Y + 1, BAR_X + BAR_WIDTH - 1, BAR_Y + BAR_HEIGHT - 1, BAR_BG);

        int x0 = valueToPixel(recipe.workRecipe().targetMin());
        int x1 = valueToPixel(recipe.workRecipe().targetMax());
        // Math.max keeps the zone at least one pixel wide when min and max map to the same pixel,
        // or when max is below min.
        graphics.fill(x0, BAR_Y + 1, Math.max(x0 + 1, x1), BAR_Y + BAR_HEIGHT - 1, ZONE_COLOR);

        // The marker at work value 75 lands at pixel 6 + round(0.5 * 98) = 55 and overhangs the
        // bar by 2 pixels above and below.
        int startX = valueToPixel(75);
        graphics.fill(startX - 1, BAR_Y - 2, startX + 2, BAR_Y + BAR_HEIGHT + 2, START_MARKER_COLOR);
    }

    private void drawRangeLabel(GuiGraphicsExtractor graphics, AnvilJeiRecipe recipe) {
        Component label = Component.translatable(
                "category.primalreborn.anvil_forging.range",
                recipe.workRecipe().targetMin(),
                recipe.workRecipe().targetMax());
        // The label sits 4 pixels below the bar (y 44) and is drawn without a shadow.
        graphics.text(Minecraft.getInstance().font, label, BAR_X, BAR_Y + BAR_HEIGHT + 4, LABEL_COLOR, false);
    }

    /** Maps a work value in 0..150 onto the inside of the bar. */
    private int valueToPixel(int value) {
        float t = value / 150f;
        // Example: 150 gives t = 1 and pixel 6 + 98 = 104, the last inner pixel, and 0 gives 6.
        // Nothing clamps values outside 0..150, so they land past the bar's ends.
        return BAR_X + 1 + Math.round(t * (BAR_WIDTH - 2));
    }
}
