package com.melvator.primalreborn.economy;

import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Coin value helpers: counting, paying with change, and handing out coin stacks.
 */
public final class Coins {
    private Coins() {}

    public static final int COUNT = 4;
    /**
     * VALUE[i] is the worth of item(i). Indices follow the order of ModItems.COINS.
     */
    public static final int[] VALUE = {1, 10, 100, 1000};

    public static Item item(int index) {
        return ModItems.COINS.get(index).get();
    }

    public static int indexOf(Item item) {
        for (int i = 0; i < COUNT; i++) if (item == item(i)) return i;
        // Non-coin items return -1.
        return -1;
    }

    /** Total coin value in the player's inventory. */
    public static int total(Player player) {
        int sum = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            int idx = s.isEmpty() ? -1 : indexOf(s.getItem());
            if (idx >= 0) sum += s.getCount() * VALUE[idx];
        }
        return sum;
    }

    /** Removes `amount` of coin value by taking every coin and giving back the change. */
    public static boolean pay(Player player, int amount) {
        int have = total(player);
        // Negative amounts and shortfalls fail without touching the inventory.
        if (amount < 0 || have < amount) return false;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (!s.isEmpty() && indexOf(s.getItem()) >= 0) {
                // Every coin is removed and the change re-issued. Having 105 and paying 7 leaves
                // 98, given back as nine 10s and eight 1s.
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }
        give(player, have - amount);
        return true;
    }

    /** The coin stacks for a value, largest coins first, at most 64 per stack. */
    public static List<ItemStack> stacks(int amount) {
        List<ItemStack> out = new ArrayList<>();
        int left = Math.max(0, amount);
        for (int i = COUNT - 1; i >= 0; i--) {
            // Greedy split, largest first: 2345 becomes 2×1000, 3×100, 4×10, 5×1.
            int n = left / VALUE[i];
            left %= VALUE[i];
            while (n > 0) {
                // Stacks are capped at 64, so 130 ones become 64, 64 and 2.
                int part = Math.min(n, 64);
                out.add(new ItemStack(item(i), part));
                n -= part;
            }
        }
        return out;
    }

    /** Gives the exact value to the player as coin stacks (overflow pops). */
    public static void give(Player player, int amount) {
        for (ItemStack stack : stacks(amount)) {
            if (!player.getInventory().add(stack)) {
                // Whatever did not fit in the inventory is dropped at the player's position.
                Block.popResource(player.level(), player.blockPosition(), stack);
            }
        }
    }

    public static Component format(int amount) {
        return Component.translatable("economy.primalreborn.coins", amount);
    }
}
