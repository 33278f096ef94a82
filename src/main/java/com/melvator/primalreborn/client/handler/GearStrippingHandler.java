package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ItemTagsCompat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;

/**
 * Vanilla gear is banned on non-player entities.
 *
 * LivingEquipmentChangeEvent fires when a player or mob changes any
 * equipment slot.
 */
@EventBusSubscriber(modid = "primalreborn")
public class GearStrippingHandler {

    /**
     * This runs on every slot change. Players keep banned gear, but other entities have it
     * removed.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only non-player entities are stripped.
        if (event.getEntity() instanceof Player) {
            return;
        }

        ItemStack newItem = event.getTo();
        // Only the item being equipped is checked. The item taken out of the slot is ignored.
        if (newItem.is(ItemTagsCompat.BANNED_VANILLA_GEAR)) {
            // Clear the slot holding the banned vanilla gear.
            event.getEntity().setItemSlot(event.getSlot(), ItemStack.EMPTY);
        }
    }
}
