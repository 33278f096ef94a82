/*
 * Draws the anvil forging panel and turns clicks into container button ids sent through the game
 * mode. Each frame, extractBackground refreshes the hover indices, blits the panel, then paints
 * the hint, recipe row, work bar, action grid and heat gauge in that order, all from values read
 * off the menu. The recipe row, its hit-testing and the work bar's target range each call
 * AnvilWorkRecipes.forInput on the current ingot stack, so a selected index is an index into that
 * list. Hit-testing and drawing repeat the same layout arithmetic, so a change to one must be
 * mirrored in the other.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.client.menu.AnvilMenu;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.AnvilAction;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Forging GUI for the anvil.
 *
 * <p>Layout (180x218 panel): a hint line at the top, a centered row of recipe icons, the work bar
 * with the selected recipe's target range, the action buttons in a three-column grid with a step
 * counter above them, and the forging-heat gauge below.
 *
 * <p>The title and inventory labels are moved off-screen.
 */
public class AnvilScreen extends AbstractContainerScreen<AnvilMenu> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("primalreborn", "textures/gui/anvil.png");

    /** Background texture is 180x258; the panel shows its top 180x218. */
    private static final int TEX_W = 180;
    private static final int TEX_H = 258;
    private static final int PANEL_W = 180;
    private static final int PANEL_H = 218;

    /** Recipe-row layout: square icons, centered. */
    private static final int RECIPE_ICON_SIZE = 18;
    private static final int RECIPE_ICON_GAP = 2;
    private static final int RECIPE_ROW_Y_OFFSET = 20;

    /** Work bar at y offset 44. */
    private static final int BAR_X_OFFSET = 10;
    private static final int BAR_Y_OFFSET = 44;
    private static final int BAR_WIDTH = 160;
    private static final int BAR_HEIGHT = 10;
    private static final int BAR_BG = 0xFF1C130C;
    private static final int BAR_BORDER = 0xFF0B0805;
    private static final int ZONE_COLOR = 0xFF4A7A3A;
    /** Brighter zone colour while the work value lies inside the target range. */
    private static final int ZONE_ACTIVE_COLOR = 0xFF6FB84A;
    private static final int MARKER_COLOR = 0xFFE6C35C;

    /** Action buttons at y offset 60, three per row. */
    private static final int BUTTON_Y_OFFSET = 60;
    private static final int BUTTON_W = 50;
    private static final int BUTTON_H = 18;
    private static final int BUTTON_GAP_X = 5;
    private static final int BUTTON_GAP_Y = 4;
    private static final int BUTTON_BG = 0xFF3B2A1D;
    private static final int BUTTON_HOVER_BG = 0xFF54392A;
    private static final int BUTTON_BORDER = 0xFF120C08;
    private static final int BUTTON_DISABLED_BG = 0xFF241A12;

    private static final int RECIPE_SELECTED_BORDER = 0xFFE6C35C;
    private static final int RECIPE_BORDER = 0xFF120C08;

    /**
     * Index of the action button under the mouse, or -1 for none; drawActionButtons highlights it
     * only while forging is possible.
     */
    private int hoveredButton = -1;
    /**
     * Index into recipes() of the icon under the mouse, or -1; drawRecipeRow shows that icon's
     * item tooltip.
     */
    private int hoveredRecipe = -1;

    public AnvilScreen(final AnvilMenu menu, final Inventory playerInventory, final Component title) {
        super(menu, playerInventory, title, PANEL_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        // Move the default labels off-screen.
        this.titleLabelY = -1000;
        // A y of -1000 keeps the inherited title and inventory labels outside the visible panel,
        // so the panel's own text takes their place.
        this.inventoryLabelY = -1000;
    }

    /** Recipe row data for the loaded ingot. */
    private List<AnvilWorkRecipe> recipes() {
        // Recomputed on every call rather than cached, so the row follows whatever ingot the menu
        // currently holds.
        return AnvilWorkRecipes.forInput(menu.getIngotStack());
    }

    /** First recipe-icon x (leftPos-absolute), centered for the current ingot. */
    private int recipeRowX() {
        final int count = recipes().size();
        // Example: 3 recipes give 3*18 + 2*2 = 58 px, so the row starts at leftPos + (180 - 58) /
        // 2 = leftPos + 61. With no recipes the width is -2, but then nothing is drawn or hit.
        final int rowWidth = count * RECIPE_ICON_SIZE + (count - 1) * RECIPE_ICON_GAP;
        return leftPos + (PANEL_W - rowWidth) / 2;
    }

    private int recipeIndexAt(final double mouseX, final double mouseY) {
        final int y = topPos + RECIPE_ROW_Y_OFFSET;
        // Rejects anything outside the icon row's height before scanning columns; the bounds are
        // half-open, like the x bounds below.
        if (mouseY < y || mouseY >= y + RECIPE_ICON_SIZE) return -1;
        final int startX = recipeRowX();
        final List<AnvilWorkRecipe> recipes = recipes();
        for (int i = 0; i < recipes.size(); i++) {
            final int x = startX + i * (RECIPE_ICON_SIZE + RECIPE_ICON_GAP);
            // Icons sit 20 px apart, so the 2 px gaps between them match no index and yield -1.
            if (mouseX >= x && mouseX < x + RECIPE_ICON_SIZE) return i;
        }
        return -1;
    }

    private int buttonIndexAt(final double mouseX, final double mouseY) {
        final int originX = leftPos + BAR_X_OFFSET;
        final int originY = topPos + BUTTON_Y_OFFSET;
        for (int i = 0; i < AnvilAction.values().length; i++) {
            // Buttons are laid out by AnvilAction ordinal, three per row: columns at x offsets 0,
            // 55 and 110 from the bar's left edge (the third ends at 160, flush with the bar),
            // rows 22 px apart.
            final int col = i % 3;
            final int row = i / 3;
            final int x = originX + col * (BUTTON_W + BUTTON_GAP_X);
            final int y = originY + row * (BUTTON_H + BUTTON_GAP_Y);
            if (mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + BUTTON_H) return i;
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        // Clicks are intercepted only while an ingot is loaded; otherwise everything, including
        // slot clicks, goes to the superclass.
        if (this.minecraft != null && menu.hasIngot()) {
            final int recipeIndex = recipeIndexAt(event.x(), event.y());
            if (recipeIndex >= 0) {
                // Recipe selection buttons start at id 10.
                this.minecraft.gameMode.handleInventoryButtonClick(
                        menu.containerId, 10 + recipeIndex);
                return true;
            }
            final int buttonIndex = buttonIndexAt(event.x(), event.y());
            // Action buttons ignore clicks until a recipe is selected, matching the disabled look
            // drawn by drawActionButtons.
            if (buttonIndex >= 0 && menu.getSelectedRecipe() >= 0) {
                this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonIndex);
                return true;
            }
            return super.mouseClicked(event, doubleClick);
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void mouseMoved(final double mouseX, final double mouseY) {
        this.hoveredButton = buttonIndexAt(mouseX, mouseY);
        this.hoveredRecipe = recipeIndexAt(mouseX, mouseY);
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Recomputed here from the frame's mouse position as well, so highlights stay correct when
        // the panel moves under a still cursor and no mouseMoved arrives.
        this.hoveredButton = buttonIndexAt(mouseX, mouseY);
        this.hoveredRecipe = recipeIndexAt(mouseX, mouseY);

        // Copies only the top 180x218 region of the 180x258 texture; the sizes passed last are the
        // full texture so UVs map one to one.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                leftPos, topPos, 0, 0,
                PANEL_W, PANEL_H, TEX_W, TEX_H);

        // Order matters: each later call draws over the earlier ones, and everything lands on top
        // of the blitted background.
        drawTopHint(graphics);
        drawRecipeRow(graphics, mouseX, mouseY);
        drawWorkBar(graphics);
        drawActionButtons(graphics);
        drawHeatBar(graphics);
    }

    /**
     * Forging-heat gauge: a thin bar with the current ingot temperature and a marker at the
     * forging temperature.
     */
    private void drawHeatBar(final GuiGraphicsExtractor graphics) {
        if (!menu.hasIngot()) return;
        final int x0 = leftPos + 34;
        final int x1 = leftPos + 144;
        // The gauge's trough spans leftPos+34 to leftPos+144 (110 px wide) at topPos+119; its
        // caption sits 11 px above.
        final int y0 = topPos + PANEL_H - 99;
        final int y1 = y0 + 8;
        final int temp = menu.getHeatTemp();
        final int work = menu.getHeatWork();
        // Border + dark trough.
        graphics.fill(x0 - 1, y0 - 1, x1 + 1, y1 + 1, BAR_BORDER);
        graphics.fill(x0, y0, x1, y1, BAR_BG);
        // Temperature fill scaled to [0,1400].
        final int width = x1 - x0;
        // Example: temp 700 fills round(110 * 700 / 1400) = 55 px; the clamp keeps readings below
        // 0 or above 1400 inside the trough.
        final int filled = Math.max(0, Math.min(width, Math.round((width * temp) / 1400.0f)));
        for (int i = 0; i < filled; i++) {
            // Each pixel column is coloured by Heat.color of the temperature that column stands
            // for, so the fill forms a gradient rather than one flat colour.
            final float t = 1400.0f * i / width;
            graphics.fill(x0 + i, y0, x0 + i + 1, y1, Heat.color(t));
        }
        // Forging-temperature marker.
        final int markX = x0 + Math.round((width * work) / 1400.0f);
        graphics.fill(markX, y0 - 3, markX + 1, y1 + 3, 0xFFFFFFFF);
        // Caption: red while cold, green once forgeable.
        final boolean hot = menu.isHot();
        final Component label = hot
                ? Component.translatable("anvil.heat_ok", temp)
                : Component.translatable("anvil.heat_cold", temp, work);
        // The hot caption passes only the temperature; the cold one also passes the forging
        // temperature to be reached.
        graphics.text(this.font, label, x0, y0 - 11, hot ? 0xFF8FD16A : 0xFFE0705A, false);
    }

    private void drawTopHint(final GuiGraphicsExtractor graphics) {
        // The hammer message takes priority; when no ingot is loaded, or a recipe is chosen but
        // the hammer is not ready, no hint is drawn at all.
        if (menu.hasIngot() && menu.getSelectedRecipe() >= 0 && menu.isHammerReady()) {
            final Component hammerHint = Component.translatable("anvil.hammer_active");
            final int hammerWidth = this.font.width(hammerHint);
            graphics.text(this.font, hammerHint,
                    leftPos + (PANEL_W - hammerWidth) / 2, topPos + 4, 0xFF8FD16A, false);
            return;
        }
        if (menu.hasIngot() && menu.getSelectedRecipe() < 0) {
            final Component hint = Component.translatable("anvil.select_hint");
            final int textWidth = this.font.width(hint);
            final int x = leftPos + (PANEL_W - textWidth) / 2;
            final int y = topPos + 4;
            graphics.text(this.font, hint, x, y, 0xFFE6B060, false);
            return;
        }
    }

    private void drawRecipeRow(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        if (!menu.hasIngot()) return;
        final int y = topPos + RECIPE_ROW_Y_OFFSET;
        final int startX = recipeRowX();
        final List<AnvilWorkRecipe> recipes = recipes();
        final int selected = menu.getSelectedRecipe();
        for (int i = 0; i < recipes.size(); i++) {
            final int x = startX + i * (RECIPE_ICON_SIZE + RECIPE_ICON_GAP);
            final boolean isSelected = i == selected;
            final int borderColor = isSelected ? RECIPE_SELECTED_BORDER : RECIPE_BORDER;
            graphics.fill(x, y, x + RECIPE_ICON_SIZE, y + RECIPE_ICON_SIZE, borderColor);
            graphics.fill(x + 1, y + 1, x + RECIPE_ICON_SIZE - 1, y + RECIPE_ICON_SIZE - 1,
                    isSelected ? 0xFF3A2E1A : 0xFF1C1712);
            // The icon stack is built fresh from the recipe's result each frame and is also the
            // stack passed to the tooltip.
            final ItemStack icon = new ItemStack(recipes.get(i).result().get());
            graphics.item(icon, x + 1, y + 1);
            if (i == hoveredRecipe && menu.hasIngot()) {
                graphics.setTooltipForNextFrame(this.font, icon, mouseX, mouseY);
            }
        }
    }

    /** Map a 0..150 work value onto an x pixel within the bar. */
    private int valueToPixel(final int value, final int barX, final int barWidth) {
        final float t = value / 150.0f;
        // Example: value 75 on the 158 px inner bar gives t = 0.5 and barX + 79; values outside
        // 0..150 land outside the bar.
        return barX + Math.round(t * barWidth);
    }

    private void drawWorkBar(final GuiGraphicsExtractor graphics) {
        final int barX = leftPos + BAR_X_OFFSET;
        final int barY = topPos + BAR_Y_OFFSET;
        graphics.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, BAR_BORDER);
        graphics.fill(barX + 1, barY + 1, barX + BAR_WIDTH - 1, barY + BAR_HEIGHT - 1, BAR_BG);
        final int currentValue = menu.getWorkValue();
        final int selected = menu.getSelectedRecipe();
        // The bounds check guards against a selected index left over from a different ingot whose
        // recipe list is shorter.
        if (selected >= 0 && selected < recipes().size()) {
            final AnvilWorkRecipe recipe = recipes().get(selected);
            // Range and marker are mapped onto the bar's interior (one pixel in from each side) so
            // they never cover the border.
            final int x0 = valueToPixel(recipe.targetMin(), barX + 1, BAR_WIDTH - 2);
            final int x1 = valueToPixel(recipe.targetMax(), barX + 1, BAR_WIDTH - 2);
            // The target range turns brighter once the current work value lies inside it.
            final boolean active = recipe.matches(currentValue);
            final int color = active ? ZONE_ACTIVE_COLOR : ZONE_COLOR;
            // Taking Math.max keeps a range whose min and max coincide at least one pixel wide.
            graphics.fill(x0, barY + 1, Math.max(x0 + 1, x1), barY + BAR_HEIGHT - 1, color);
        }
        final int markerX = valueToPixel(currentValue, barX + 1, BAR_WIDTH - 2);
        // The marker is 3 px wide centred on the value and sticks out 2 px above and below the bar
        // so it stays visible over the zone.
        graphics.fill(markerX - 1, barY - 2, markerX + 2, barY + BAR_HEIGHT + 2, MARKER_COLOR);
    }

    private void drawActionButtons(final GuiGraphicsExtractor graphics) {
        final int originX = leftPos + BAR_X_OFFSET;
        final int originY = topPos + BUTTON_Y_OFFSET;
        final boolean canForge = menu.hasIngot() && menu.getSelectedRecipe() >= 0;
        final int usedMask = menu.getUsedActionsMask();
        final AnvilAction[] actions = AnvilAction.values();
        for (int i = 0; i < actions.length; i++) {
            final int col = i % 3;
            final int row = i / 3;
            final int x = originX + col * (BUTTON_W + BUTTON_GAP_X);
            final int y = originY + row * (BUTTON_H + BUTTON_GAP_Y);
            final boolean hovered = i == hoveredButton && canForge;
            // Bit i of the menu's mask belongs to the action with ordinal i.
            final boolean used = (usedMask & (1 << i)) != 0;
            graphics.fill(x, y, x + BUTTON_W, y + BUTTON_H, BUTTON_BORDER);
            // Without a loaded ingot and a selected recipe, every button gets the disabled fill
            // and ignores hover.
            final int bg = !canForge ? BUTTON_DISABLED_BG : (hovered ? BUTTON_HOVER_BG : BUTTON_BG);
            graphics.fill(x + 1, y + 1, x + BUTTON_W - 1, y + BUTTON_H - 1, bg);
            if (used) {
                // Underline actions that have already been used.
                graphics.fill(x + 2, y + BUTTON_H - 3, x + BUTTON_W - 2, y + BUTTON_H - 2, MARKER_COLOR);
            }
            final Component label = Component.translatable(actions[i].translationKey());
            final int textWidth = this.font.width(label);
            final int textColor = canForge ? 0xFFE0D0B8 : 0xFF80766A;
            graphics.text(this.font, label, x + (BUTTON_W - textWidth) / 2, y + 5, textColor, false);
        }
        // Counts down from 12; the label shows remaining steps out of 12.
        final int stepsLeft = 12 - menu.getStepsUsed();
        final Component stepsLabel = Component.translatable("anvil.steps_left",
                stepsLeft, 12);
        // Right under the last button row, above the heat gauge's caption.
        final int stepsY = originY + ((actions.length + 2) / 3) * (BUTTON_H + BUTTON_GAP_Y) - BUTTON_GAP_Y;
        graphics.text(this.font, stepsLabel, originX, stepsY, 0xFFB0A088, false);
    }
}
