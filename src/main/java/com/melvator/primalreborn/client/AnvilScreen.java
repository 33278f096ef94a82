/*
 * Renders the anvil forging panel and turns clicks into inventory button ids for the menu. The
 * panel holds a row of recipe icons, a work bar, a grid of action buttons and a step counter. All
 * geometry comes from the shared offsets, so hit-testing in recipeIndexAt and buttonIndexAt
 * matches what the draw methods paint. Clicks get no special handling until the menu reports an
 * ingot; recipe clicks are checked first, and action clicks pass only once a recipe is selected.
 * Work value, selected recipe, used-actions mask and steps are all read from the menu on each
 * pass.
 */
package com.melvator.primalreborn.client;

import com.melvator.primalreborn.item.AnvilAction;
import com.melvator.primalreborn.item.AnvilMenu;
import com.melvator.primalreborn.item.AnvilWorkRecipe;
import com.melvator.primalreborn.item.AnvilWorkRecipes;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AnvilScreen extends AbstractContainerScreen<AnvilMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "primalreborn", "textures/gui/anvil.png");

    // Dimensoes do canvas de anvil.png.
    private static final int TEX_W = 180;
    private static final int TEX_H = 258;

    // Parte da textura desenhada como painel.
    private static final int PANEL_W = 180;
    /**
     * The screen is sized and drawn from the top 218 rows only; the remaining rows of the 258-row
     * canvas are never blitted.
     */
    private static final int PANEL_H = 218;

    private static final int RECIPE_ICON_SIZE = 18;
    private static final int RECIPE_ICON_GAP = 2;
    private static final int RECIPE_ROW_Y_OFFSET = 20;

    private static final int BAR_X_OFFSET = 10;
    private static final int BAR_Y_OFFSET = 44;
    private static final int BAR_WIDTH = 160;
    private static final int BAR_HEIGHT = 10;
    /**
     * Work value that maps to the right end of the bar; 0 maps to the left end.
     */
    private static final int BAR_MAX_VALUE = 150;
    private static final int BAR_BG = 0xFF1C130C;
    private static final int BAR_BORDER = 0xFF0B0805;
    private static final int ZONE_COLOR = 0xFF4A7A3A;
    private static final int ZONE_ACTIVE_COLOR = 0xFF6FB84A;
    private static final int MARKER_COLOR = 0xFFE6C35C;

    private static final int BUTTON_Y_OFFSET = 60;
    /**
     * Three 50-px buttons with two 5-px gaps span 160 px, the same as BAR_WIDTH, so the button
     * grid lines up under the bar.
     */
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
     * -1 means nothing under the cursor; both hover fields are refreshed on mouse move and on
     * every background pass.
     */
    private int hoveredButton = -1;
    private int hoveredRecipe = -1;

    public AnvilScreen(AnvilMenu menu, Inventory playerInventory, Component title) {
        // Uses PANEL_H rather than TEX_H as the screen height, so leftPos and topPos center only
        // the drawn panel.
        super(menu, playerInventory, title, TEX_W, PANEL_H);
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelY = -1000;
        this.inventoryLabelY = -1000;
    }

    private int recipeRowX() {
        int count = AnvilWorkRecipes.ALL.size();
        // Icons plus the gaps between them: with 4 recipes, 4 * 18 + 3 * 2 = 78, so the row starts
        // (180 - 78) / 2 = 51 px right of leftPos.
        int rowWidth = count * RECIPE_ICON_SIZE + (count - 1) * RECIPE_ICON_GAP;
        return this.leftPos + (PANEL_W - rowWidth) / 2;
    }

    private int recipeIndexAt(double mouseX, double mouseY) {
        int y = this.topPos + RECIPE_ROW_Y_OFFSET;
        // Anything outside the single icon row is rejected before the column scan; a pointer in
        // the 2-px gaps between icons also yields -1.
        if (mouseY < y || mouseY >= y + RECIPE_ICON_SIZE) {
            return -1;
        }
        int startX = recipeRowX();
        List<AnvilWorkRecipe> recipes = AnvilWorkRecipes.ALL;
        for (int i = 0; i < recipes.size(); i++) {
            int x = startX + i * (RECIPE_ICON_SIZE + RECIPE_ICON_GAP);
            if (mouseX >= x && mouseX < x + RECIPE_ICON_SIZE) {
                return i;
            }
        }
        return -1;
    }

    private int buttonIndexAt(double mouseX, double mouseY) {
        int originX = this.leftPos + BAR_X_OFFSET;
        int originY = this.topPos + BUTTON_Y_OFFSET;
        for (int i = 0; i < AnvilAction.values().length; i++) {
            // Buttons fill a grid three wide in AnvilAction declaration order; index 4 lands at
            // column 1, row 1, which is 55 px right and 22 px down from the origin.
            int col = i % 3;
            int row = i / 3;
            int x = originX + col * (BUTTON_W + BUTTON_GAP_X);
            int y = originY + row * (BUTTON_H + BUTTON_GAP_Y);
            if (mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + BUTTON_H) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Without an ingot every click goes to the default container handling, so neither recipes
        // nor actions can be chosen.
        if (this.minecraft == null || !this.menu.hasIngot()) {
            return super.mouseClicked(event, doubleClick);
        }
        int recipeIndex = recipeIndexAt(event.x(), event.y());
        if (recipeIndex >= 0) {
            // Ids de botao a partir de 10 escolhem a receita.
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 10 + recipeIndex);
            return true;
        }
        int buttonIndex = buttonIndexAt(event.x(), event.y());
        // Action clicks are ignored until the menu reports a selected recipe; -1 means none.
        if (buttonIndex >= 0 && this.menu.getSelectedRecipe() >= 0) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonIndex);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        // Hover is also recomputed in extractBackground, so it stays current even when no move
        // event arrives.
        this.hoveredButton = buttonIndexAt(mouseX, mouseY);
        this.hoveredRecipe = recipeIndexAt(mouseX, mouseY);
        super.mouseMoved(mouseX, mouseY);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.hoveredButton = buttonIndexAt(mouseX, mouseY);
        this.hoveredRecipe = recipeIndexAt(mouseX, mouseY);

        // Desenha apenas a area do painel (PANEL_H), nao o canvas inteiro.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos,
                0.0F, 0.0F, PANEL_W, PANEL_H, TEX_W, TEX_H);

        drawTopHint(graphics);
        // Drawn after the panel texture so the fills and icons sit on top of it; drawRecipeRow
        // also queues item tooltips.
        drawRecipeRow(graphics, mouseX, mouseY);
        drawWorkBar(graphics);
        drawActionButtons(graphics);
    }

    private void drawTopHint(GuiGraphicsExtractor graphics) {
        // Mostra o hint quando ha lingote mas nenhuma receita foi escolhida ainda.
        // Aparece no topo do painel.
        if (!this.menu.hasIngot() || this.menu.getSelectedRecipe() >= 0) {
            return;
        }
        Component hint = Component.translatable("anvil.select_hint");
        int textWidth = this.font.width(hint);
        int x = this.leftPos + (PANEL_W - textWidth) / 2;
        int y = this.topPos + 4;
        graphics.text(this.font, hint, x, y, 0xFFE6B060, false);
    }

    private void drawRecipeRow(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int y = this.topPos + RECIPE_ROW_Y_OFFSET;
        int startX = recipeRowX();
        List<AnvilWorkRecipe> recipes = AnvilWorkRecipes.ALL;
        int selected = this.menu.getSelectedRecipe();
        for (int i = 0; i < recipes.size(); i++) {
            int x = startX + i * (RECIPE_ICON_SIZE + RECIPE_ICON_GAP);
            boolean isSelected = i == selected;
            int borderColor = isSelected ? RECIPE_SELECTED_BORDER : RECIPE_BORDER;
            graphics.fill(x, y, x + RECIPE_ICON_SIZE, y + RECIPE_ICON_SIZE, borderColor);
            graphics.fill(x + 1, y + 1, x + RECIPE_ICON_SIZE - 1, y + RECIPE_ICON_SIZE - 1,
                    isSelected ? 0xFF3A2E1A : 0xFF1C1712);
            // A fresh stack is built from the recipe result on every pass, only for the icon and
            // its tooltip.
            ItemStack icon = new ItemStack(recipes.get(i).result().get());
            graphics.item(icon, x + 1, y + 1);
            // Tooltips appear only while an ingot is present, the same condition under which
            // clicks are accepted.
            if (i == this.hoveredRecipe && this.menu.hasIngot()) {
                graphics.setTooltipForNextFrame(this.font, icon, mouseX, mouseY);
            }
        }
    }

    private int valueToPixel(int value, int barX, int barWidth) {
        // Linear scale from 0..BAR_MAX_VALUE onto barX..barX + barWidth: value 75 with the inner
        // width 158 gives round(0.5 * 158) = 79, so barX + 79.
        float t = value / (float) BAR_MAX_VALUE;
        return barX + Math.round(t * barWidth);
    }

    private void drawWorkBar(GuiGraphicsExtractor graphics) {
        int barX = this.leftPos + BAR_X_OFFSET;
        int barY = this.topPos + BAR_Y_OFFSET;
        graphics.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, BAR_BORDER);
        // The inner fill is inset by one pixel, which is why the positions below use barX + 1 and
        // BAR_WIDTH - 2.
        graphics.fill(barX + 1, barY + 1, barX + BAR_WIDTH - 1, barY + BAR_HEIGHT - 1, BAR_BG);

        int currentValue = this.menu.getWorkValue();
        int selected = this.menu.getSelectedRecipe();
        // The bounds check skips the target zone when no recipe is selected (-1) or when the index
        // has no entry in ALL.
        if (selected >= 0 && selected < AnvilWorkRecipes.ALL.size()) {
            AnvilWorkRecipe recipe = AnvilWorkRecipes.ALL.get(selected);
            // Centro do pixel da escala -> posicao. Usa round em vez de truncar pra
            // o bloco verde comecar/terminar exatamente nas bordas do alvo.
            int x0 = valueToPixel(recipe.targetMin(), barX + 1, BAR_WIDTH - 2);
            int x1 = valueToPixel(recipe.targetMax(), barX + 1, BAR_WIDTH - 2);
            boolean active = recipe.matches(currentValue);
            int color = active ? ZONE_ACTIVE_COLOR : ZONE_COLOR;
            // Math.max keeps the zone at least 1 px wide when targetMin and targetMax round to the
            // same pixel.
            graphics.fill(x0, barY + 1, Math.max(x0 + 1, x1), barY + BAR_HEIGHT - 1, color);
        }

        int markerX = valueToPixel(currentValue, barX + 1, BAR_WIDTH - 2);
        // The marker is 3 px wide around markerX and sticks out 2 px above and below the bar.
        graphics.fill(markerX - 1, barY - 2, markerX + 2, barY + BAR_HEIGHT + 2, MARKER_COLOR);
    }

    private void drawActionButtons(GuiGraphicsExtractor graphics) {
        int originX = this.leftPos + BAR_X_OFFSET;
        int originY = this.topPos + BUTTON_Y_OFFSET;
        // Buttons look enabled only in the same state in which mouseClicked forwards action
        // clicks.
        boolean canForge = this.menu.hasIngot() && this.menu.getSelectedRecipe() >= 0;
        int usedMask = this.menu.getUsedActionsMask();
        AnvilAction[] actions = AnvilAction.values();
        for (int i = 0; i < actions.length; i++) {
            int col = i % 3;
            int row = i / 3;
            int x = originX + col * (BUTTON_W + BUTTON_GAP_X);
            int y = originY + row * (BUTTON_H + BUTTON_GAP_Y);
            boolean hovered = i == this.hoveredButton && canForge;
            // Bit i of the mask marks action i as used, which draws a thin strip near the bottom
            // of its button.
            boolean used = (usedMask & (1 << i)) != 0;
            graphics.fill(x, y, x + BUTTON_W, y + BUTTON_H, BUTTON_BORDER);
            int bg = !canForge ? BUTTON_DISABLED_BG : (hovered ? BUTTON_HOVER_BG : BUTTON_BG);
            graphics.fill(x + 1, y + 1, x + BUTTON_W - 1, y + BUTTON_H - 1, bg);
            if (used) {
                graphics.fill(x + 2, y + BUTTON_H - 3, x + BUTTON_W - 2, y + BUTTON_H - 2, MARKER_COLOR);
            }
            Component label = Component.translatable(actions[i].translationKey());
            int textWidth = this.font.width(label);
            int textColor = canForge ? 0xFFE0D0B8 : 0xFF80766A;
            graphics.text(this.font, label, x + (BUTTON_W - textWidth) / 2, y + 5, textColor, false);
        }
        // Limite de 12 passos por peca.
        int stepsLeft = 12 - this.menu.getStepsUsed();
        Component stepsLabel = Component.translatable("anvil.steps_left", stepsLeft, 12);
        // (n + 2) / 3 is the row count rounded up; with 6 actions that is 2 rows, so the label
        // sits 2 * 22 = 44 px below the button origin.
        int stepsY = originY + ((actions.length + 2) / 3) * (BUTTON_H + BUTTON_GAP_Y);
        graphics.text(this.font, stepsLabel, originX, stepsY, 0xFFB0A088, false);
    }
}
