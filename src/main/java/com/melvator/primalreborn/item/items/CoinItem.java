package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.economy.Coins;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A coin of its denomination.
 *  Sneak-use trades 10 coins for the value of the next denomination;
 *  plain use breaks one coin (not the lowest) into its value in the next lower coins.
 *  The denomination is read by {@link Coins#indexOf}. */
public class CoinItem extends Item {

    public CoinItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        int index = Coins.indexOf(stack.getItem());
        if (index < 0) return InteractionResult.PASS;
        boolean whole = player.isShiftKeyDown();
        // Sneak-use needs index below 3, so a next denomination exists, and at least 10 coins.
        // Plain use refuses index 0.
        if (whole ? (index >= 3 || stack.getCount() < 10)
                : index == 0) {
            return InteractionResult.FAIL; // top coin / fewer than 10 / lowest coin
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (whole) {
            stack.shrink(10);
            // Ten coins of index i pay out VALUE[i + 1]. For example, ten at index 1 give
            // VALUE[2].
            Coins.give(player, Coins.VALUE[index + 1]);
        } else {
            stack.shrink(1);
            // One coin breaks into its value in coins of the next lower denomination.
            player.getInventory().placeItemBackInInventory(new ItemStack(Coins.item(index - 1), Coins.VALUE[index] / Coins.VALUE[index - 1]));
        }
        return InteractionResult.CONSUME;
    }
}
