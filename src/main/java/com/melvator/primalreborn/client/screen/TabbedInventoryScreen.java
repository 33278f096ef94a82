/*
 * Extends the vanilla inventory screen with a tab strip drawn 22 px above its panel by
 * InventoryTabs. Clicks are tested against the same strip position, and a positive tab index
 * switches through InventoryTabs.go.
 */
package com.melvator.primalreborn.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.player.Player;

/** Vanilla InventoryScreen with tabs drawn above the panel. */
public class TabbedInventoryScreen extends InventoryScreen {
    public TabbedInventoryScreen(Player player) {
        super(player);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Drawing after the vanilla background keeps the tabs on top, and the same leftPos and
        // topPos - 22 origin is used in mouseClicked so hit areas match the drawn tabs.
        InventoryTabs.draw(graphics, this.font, this.leftPos, this.topPos - 22, 0, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int tab = InventoryTabs.hit(
            this.leftPos,
            this.topPos - 22,
            event.x(),
            event.y()
        );
        // Only results above 0 switch tabs, so 0 and any negative result go to vanilla click
        // handling.
        if (tab > 0) {
            InventoryTabs.go(tab);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }
}
