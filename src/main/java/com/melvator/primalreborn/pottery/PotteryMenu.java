/*
 * Runs a clay-carving screen over a 5x5 grid of cells, indexed y*5+x. Each cell is exposed as a
 * data slot holding 1 or 0, so the menu's data sync carries the server's grid to the client, where
 * isCellFilled reads it. A button press with a cell index empties that cell on the server and
 * compares the whole grid with PotteryPatterns. An exact match gives the result item and closes
 * the menu; otherwise only a softer sound plays.
 */
package com.melvator.primalreborn.pottery;

import com.melvator.primalreborn.client.menu.ModMenuTypes;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The clay-mold menu: a 5x5 grid of filled cells synced through DataSlots.
 * Carving happens server-side via the button handler; once the remaining
 * cells match a pattern, the player receives its result.
 */
public class PotteryMenu extends AbstractContainerMenu {

    public static final int SIZE = 25;

    private final boolean[] cells = new boolean[SIZE];

    public PotteryMenu(int windowId, Inventory playerInventory) {
        super(ModMenuTypes.POTTERY.get(), windowId);
        // Every cell starts filled, and no pattern is all filled, so the grid cannot match before
        // the first carve.
        for (int i = 0; i < SIZE; i++) cells[i] = true;
        for (int i = 0; i < SIZE; i++) {
            final int idx = i;
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return cells[idx] ? 1 : 0;
                }

                @Override
                public void set(int value) {
                    cells[idx] = value != 0;
                }
            });
        }
    }

    public boolean isCellFilled(int index) {
        return cells[index];
    }

    /** Server-side: button id = cell index to carve out. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids outside 0..24 and cells already carved are refused with false, so cells only ever go
        // from filled to empty.
        if (id < 0 || id >= SIZE) return false;
        if (!cells[id]) return false;
        cells[id] = false;

        PotteryPattern match = PotteryPatterns.findMatch(cells);
        if (match != null) {
            ItemStack result = match.createResult();
            // If the inventory cannot take the item, it is dropped at the player instead.
            if (!player.getInventory().add(result)) {
                player.drop(result, false, Prediction.SERVER_ONLY);
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.MUD_BREAK, SoundSource.PLAYERS, 1.0F, 0.9F);
            player.closeContainer();
        } else {
            // Still soft clay — carve, keep shaping.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.MUD_BREAK, SoundSource.PLAYERS, 0.5F, 1.3F);
        }
        return true;
    }

    /**
     * The menu adds no item slots, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
