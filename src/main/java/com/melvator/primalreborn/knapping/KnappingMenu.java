package com.melvator.primalreborn.knapping;

import com.melvator.primalreborn.client.menu.ModMenuTypes;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

/**
 * The flint knapping menu: a 5x5 grid of stone cells synced through DataSlots. Chipping happens
 * server-side via the button handler; once the remaining cells match a pattern, the player
 * receives its tool head.
 */
public class KnappingMenu extends AbstractContainerMenu {

    /** 25 cells of a 5x5 grid, indexed y * 5 + x, the layout KnappingPattern.of builds. */
    public static final int SIZE = 25;

    private final boolean[] cells = new boolean[SIZE];

    public KnappingMenu(int windowId, Inventory playerInventory) {
        super(ModMenuTypes.KNAPPING.get(), windowId);
        // Every menu starts as a whole stone; chipping only clears cells.
        for (int i = 0; i < SIZE; i++) cells[i] = true;
        for (int i = 0; i < SIZE; i++) {
            final int idx = i;
            // One DataSlot per cell syncs the grid to the client: 1 filled, 0 chipped away.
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

    /** Server-side: button id = cell index to chip off. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The id arrives from the client, so anything outside 0..24 or an empty cell is refused.
        if (id < 0 || id >= SIZE || !cells[id]) return false;
        cells[id] = false;

        // Checked after every chip; the first match in KnappingPatterns.ALL ends the session.
        KnappingPattern match = KnappingPatterns.findMatch(cells);
        if (match != null) {
            ItemStack result = match.createResult();
            // A full inventory drops the head at the player instead.
            if (!player.getInventory().add(result)) {
                player.drop(result, false, Prediction.SERVER_ONLY);
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.STONE_HIT, SoundSource.PLAYERS, 1.0F, 0.8F);
            player.closeContainer();
        } else {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.STONE_HIT, SoundSource.PLAYERS, 0.5F, 1.3F);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
