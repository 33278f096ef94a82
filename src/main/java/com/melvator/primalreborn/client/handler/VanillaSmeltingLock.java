/*
 * Keeps iron, gold and copper ores and raw items from being smelted on the server. tick is run per
 * player from elsewhere and looks at an open furnace-type or brick furnace menu. If the input slot
 * holds one of these items, tick empties it and returns the stack to the player. onItemSmelted
 * catches any iron, gold or copper ingot a player still takes out of a furnace and deletes it.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.client.menu.BrickFurnaceMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Блокирует попытку переплавить обычные железные/золотые/медные руды
 * и сырьё в соответствующие слитки. Остальные материалы (песок, угли,
 * уголь, алмазы и т.д.) переплавляются без изменений.
 * Проверка — по предмету в слоте ввода печи/кирпичной печи.
 */
@EventBusSubscriber(modid = "primalreborn")
public class VanillaSmeltingLock {

    private static final Item[] BANNED_INGOTS = {
            Items.IRON_INGOT,
            Items.GOLD_INGOT,
            Items.COPPER_INGOT
    };

    /**
     * An empty stack is never banned; the list covers the stone, deepslate and nether ore variants
     * plus the raw items.
     */
    private static boolean isBannedRawMaterial(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        return item == Items.IRON_ORE
                || item == Items.DEEPSLATE_IRON_ORE
                || item == Items.RAW_IRON
                || item == Items.GOLD_ORE
                || item == Items.DEEPSLATE_GOLD_ORE
                || item == Items.RAW_GOLD
                || item == Items.COPPER_ORE
                || item == Items.DEEPSLATE_COPPER_ORE
                || item == Items.RAW_COPPER
                || item == Items.NETHER_GOLD_ORE;
    }

    public static void tick(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;

        int inputSlotIndex;
        // Both menu kinds keep their input in slot 0, so these checks only decide whether to look
        // at the menu at all.
        if (menu instanceof AbstractFurnaceMenu) {
            inputSlotIndex = 0;
        } else if (menu instanceof BrickFurnaceMenu) {
            inputSlotIndex = 0;
        } else {
            return;
        }

        net.minecraft.world.inventory.Slot slot = menu.getSlot(inputSlotIndex);
        ItemStack stack = slot.getItem();

        if (isBannedRawMaterial(stack)) {
            ItemStack copy = stack.copy();
            slot.set(ItemStack.EMPTY);
            // broadcastChanges sends the cleared slot to the viewing client right away instead of
            // waiting for the next sync.
            menu.broadcastChanges();
            // If the inventory does not take the stack, it is dropped at the player instead.
            if (!player.getInventory().add(copy)) {
                player.drop(copy, false, Prediction.SERVER_ONLY);
            }
            player.sendSystemMessage(Component.literal("§cЭту сырьё нельзя переплавлять в этой печи."));
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack result = event.getSmelting();
        Item item = result.getItem();

        // A linear scan over the three banned ingots; any other result passes untouched.
        boolean isBanned = false;
        for (Item b : BANNED_INGOTS) {
            if (item == b) { isBanned = true; break; }
        }
        if (!isBanned) return;

        // Empties the result stack the event reports. A shift-click reports a copy once the ingots are
        // in the inventory, so they are taken from there.
        if (!ItemStack.isSameItem(player.containerMenu.getCarried(), result)) {
            // For example, taking 5 ingots with 2 in slot 3 and 10 in slot 7 removes 2, then 3,
            // and stops with left at 0.
            int left = result.getCount();
            for (int i = 0; i < player.getInventory().getContainerSize() && left > 0; i++) {
                if (player.getInventory().getItem(i).is(item)) left -= player.getInventory().removeItem(i, left).getCount();
            }
        }
        // Zeroing the count empties the reported stack in both paths, after any inventory removal.
        result.setCount(0);
        player.sendSystemMessage(Component.literal("§cПлавка этого металла заблокирована."));
    }
}
