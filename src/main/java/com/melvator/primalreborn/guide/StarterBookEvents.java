/*
 * Hands a server player the guide book on login, at most once per player through an attachment
 * flag, dropping it in the world when the inventory has no room.
 */
package com.melvator.primalreborn.guide;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.item.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "primalreborn")
public class StarterBookEvents {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Give the guide book once per player; skip if they already carry one.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.getData(ModAttachments.GUIDE_GIVEN)) return;
        // The flag is set before the inventory scan, so a player who logs in already holding a
        // book is marked too and never receives one later.
        player.setData(ModAttachments.GUIDE_GIVEN, true);

        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(ModItems.GUIDE_BOOK.get())) return;
        }
        ItemStack book = new ItemStack(ModItems.GUIDE_BOOK.get());
        // A false return means the stack did not fit, so the book is spawned as an item entity in
        // the player's level instead.
        if (!inventory.add(book)) {
            player.spawnAtLocation(player.level(), book);
        }
        player.sendSystemMessage(Component.translatable("message.primalreborn.guide_given"), true);
    }
}
