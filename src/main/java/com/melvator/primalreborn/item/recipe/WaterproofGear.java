package com.melvator.primalreborn.item.recipe;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Rubberized gear reduces the submerged slowdown: each piece worn removes
 * half of it, so coat and boots together bring it to zero.
 */
public final class WaterproofGear {

    /** The wet slowdown with nothing on; each waterproofed piece removes half of it. */
    public static final float WATER_PENALTY = 2.0F;

    private WaterproofGear() {}

    /**
     * Only the chest slot counts, so a coat held or carried elsewhere gives no reduction.
     */
    public static boolean hasCoat(Player player) {
        return player.getItemBySlot(EquipmentSlot.CHEST)
                .is(ModItems.RUBBERIZED_COAT.get());
    }

    public static boolean hasBoots(Player player) {
        return player.getItemBySlot(EquipmentSlot.FEET)
                .is(ModItems.RUBBERIZED_BOOTS.get());
    }

    /** The speed subtracted from a submerged player — never below zero. */
    public static float waterPenalty(Player player) {
        // With no gear this gives 2.0, with coat or boots 1.0, and with both 0.0. The max keeps
        // the result from going below zero.
        float penalty = WATER_PENALTY;
        if (hasCoat(player)) penalty -= WATER_PENALTY / 2;
        if (hasBoots(player)) penalty -= WATER_PENALTY / 2;
        return Math.max(0.0F, penalty);
    }
}
