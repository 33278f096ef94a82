/*
 * Renders the JEI page for knapping. setRecipe places the input stack on the left and the output
 * on the right. draw paints the recipe's 5×5 boolean grid as 8-pixel cells, stone cells with a
 * darker edge and empty cells in a dark fill. It then adds a right-pointing arrow from the grid to
 * the output and a hint line chosen by whether the pattern starts from pebbles or flint.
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

/**
 * JEI page for knapping: the 5×5 pattern drawn as a grid of stone and empty
 * cells, with the stack it knaps from and what it yields.
 */
public class KnappingJeiCategory implements IRecipeCategory<KnappingJeiRecipe> {

    public static final IRecipeType<KnappingJeiRecipe> TYPE =
            IRecipeType.create(Identifier.fromNamespaceAndPath("primalreborn", "knapping"), KnappingJeiRecipe.class);

    private static final int WIDTH = 124;
    private static final int HEIGHT = 62;
    private static final int CELL = 8;
    private static final int GRID_X = 30;
    private static final int GRID_Y = 5;
    private static final int STONE = 0xFFA8A29A;
    private static final int STONE_EDGE = 0xFF6E6963;
    private static final int EMPTY = 0xFF2A2623;

    private final IDrawable icon;

    public KnappingJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.FLINT_SHARD.get()));
    }

    @Override public IRecipeType<KnappingJeiRecipe> getRecipeType() { return TYPE; }

    @Override
    public Component getTitle() {
        return Component.translatable("category.primalreborn.knapping");
    }

    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return HEIGHT; }
    @Override public @Nullable IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, KnappingJeiRecipe recipe, IFocusGroup focuses) {
        // At y 16, an 18-pixel slot centres on y 25, the middle of the 40-pixel grid; the output
        // at x 102 lies past the arrow head, which ends at x 94.
        builder.addSlot(RecipeIngredientRole.INPUT, 5, 16).add(recipe.input());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 102, 16).add(recipe.output());
    }

    @Override
    public void draw(KnappingJeiRecipe recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        // grid is row-major, so cell (x,y) is index y*5+x and the array needs at least 25 entries.
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                // Cells sit edge to edge, so the grid covers 40×40 pixels from (30,5) to (70,45).
                int x0 = GRID_X + x * CELL;
                int y0 = GRID_Y + y * CELL;
                if (recipe.grid()[y * 5 + x]) {
                    // The edge colour fills the whole cell, then the inset fill leaves a one-pixel
                    // border around the stone.
                    graphics.fill(x0, y0, x0 + CELL, y0 + CELL, STONE_EDGE);
                    graphics.fill(x0 + 1, y0 + 1, x0 + CELL - 1, y0 + CELL - 1, STONE);
                } else {
                    graphics.fill(x0, y0, x0 + CELL, y0 + CELL, EMPTY);
                }
            }
        }
        // The arrow between the grid and the output.
        int cy = GRID_Y + 20;
        // The arrow stem runs from x 76 to 88 at y 25, level with the middle of the grid (5 + 20).
        graphics.fill(GRID_X + 46, cy - 1, GRID_X + 58, cy + 1, 0xFF8C6A46);
        for (int dy = -4; dy <= 4; dy++) {
            // Head rows shrink away from the centre: dy 0 gives 6 pixels, dy ±2 gives 6*3/5 = 3,
            // and dy ±4 gives 1.
            int w = Math.max(1, 6 * (5 - Math.abs(dy)) / 5);
            graphics.fill(GRID_X + 58, cy + dy, GRID_X + 58 + w, cy + dy + 1, 0xFF8C6A46);
        }
        // The translation key for the hint line below the grid is picked by fromPebbles.
        String hint = recipe.fromPebbles()
                ? "category.primalreborn.knapping.pebbles"
                : "category.primalreborn.knapping.flint";
        graphics.text(Minecraft.getInstance().font, Component.translatable(hint),
                5, 50, 0xFFB0A088, false);
    }
}
