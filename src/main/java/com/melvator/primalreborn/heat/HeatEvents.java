package com.melvator.primalreborn.heat;

import com.melvator.primalreborn.item.ModDataComponents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Carried hot items cool off. Run by tick/PlayerTicks every 40 ticks: each heated stack is
 * restamped at its current temperature, and loses its heat once back near ambient, so it stacks
 * with cold ones again.
 */
public final class HeatEvents {

    private HeatEvents() {}

    public static void tick(ServerPlayer player) {
        long now = player.level().getGameTime();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.has(ModDataComponents.HEAT.get())) {
                Heat.set(stack, Heat.current(stack, now), now);
            }
        }
    }
}
