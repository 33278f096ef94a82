package com.melvator.primalreborn.client.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The guide's menu: no slots and no data slots; it only carries the chapter and page to show,
 * and always stays valid.
 */
public class GuideMenu extends AbstractContainerMenu {
    private final int chapter;
    private final int page;

    /** Holds the chapter and page the guide opens at. */
    public GuideMenu(int id, Inventory inv, int chapter, int page) {
        // There are no data slots, so nothing here syncs chapter or page. Each side keeps the
        // values it was built with.
        super(ModMenuTypes.GUIDE.get(), id);
        this.chapter = chapter;
        this.page = page;
    }

    public int getChapter() {
        return chapter;
    }

    public int getPage() {
        return page;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // There are no slots, so shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // There is no block or distance check, so the menu stays open until the player closes it.
        return true;
    }
}
