package com.melvator.primalreborn.event;

import com.melvator.primalreborn.item.ItemTagsCompat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;

/**
 * Мгновенно убирает из снаряжения мобов любой запрещенный предмет.
 */
@EventBusSubscriber(modid = "primalreborn")
public class GearStrippingHandler {

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Игроков не трогаем.
        // Сканирование работает только на мобах (скелеты, зомби и т.д.).
        if (event.getEntity() instanceof Player) {
            return;
        }

        ItemStack newItem = event.getTo();

        // Если моб надевает предмет из тега BANNED_VANILLA_GEAR —
        // ресетим слот в пустоту.
        if (newItem.is(ItemTagsCompat.BANNED_VANILLA_GEAR)) {
            // Clearing the slot raises another equipment change. That second event carries an
            // empty stack, which is not in the tag, so it stops there.
            event.getEntity().setItemSlot(event.getSlot(), ItemStack.EMPTY);
        }
    }
}
