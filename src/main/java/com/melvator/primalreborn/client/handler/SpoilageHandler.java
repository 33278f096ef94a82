/*
 * Spoils perishable items in a server player's inventory. Each stack with a positive shelf life is
 * stamped with a game-time deadline and is replaced by spoiled food once the level clock reaches
 * it. A per-player credit turns the local spoil rate into whole 1200-tick shifts of every stamped
 * deadline. A rate below 1 pushes deadlines later, and a rate above 1 pulls them earlier. The
 * credit entry is dropped on logout, so a rejoining player starts from zero.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.Spoilage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "primalreborn")
public class SpoilageHandler {
    public static final int CHECK_INTERVAL_TICKS = 40;

    /**
     * Fractional deadline shift in ticks, carried between calls per player UUID. It is negative
     * when spoilage runs faster than normal.
     */
    private static final Map<UUID, Double> CREDIT = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CREDIT.remove(event.getEntity().getUUID());
    }

    public static void tick(ServerPlayer player) {
        final long now = player.level().getGameTime();
        Inventory inventory = player.getInventory();
        boolean spoiledSomething = false;

        // Slower or faster spoilage is accumulated and applied to spoil dates in whole 1200-tick steps
        float rate = SeasonClimate.spoilRate(player.level(), player.blockPosition());
        // Each call counts as CHECK_INTERVAL_TICKS ticks. At rate 0.5 it adds 40 × 0.5 = 20, so
        // after 60 calls the credit reaches 1200. At rate 1.5 it adds -20 instead.
        double credit = CREDIT.getOrDefault(player.getUUID(), 0.0) + CHECK_INTERVAL_TICKS * (1.0 - rate);
        long shift = 0L;
        if (Math.abs(credit) >= 1200.0) {
            // The cast truncates toward zero, so a negative credit yields negative steps. For
            // example, -1210 gives steps -1, shift -1200 and leftover -10.
            long steps = (long) (credit / 1200.0);
            shift = steps * 1200L;
            credit -= shift;
        }
        CREDIT.put(player.getUUID(), credit);

        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty())
                continue;
            long shelf = Spoilage.shelfLife(stack);
            if (shelf <= 0)
                continue;

            Long spoilAt = stack.get(ModDataComponents.SPOIL_AT.get());
            // The shift is applied before the spoil check, so a deadline pulled earlier can spoil
            // the stack in this same call.
            if (spoilAt != null && shift != 0L) {
                spoilAt += shift;
                stack.set(ModDataComponents.SPOIL_AT.get(), spoilAt);
            }
            // A stack with no deadline yet gets one and skips the spoil check until the next call.
            if (spoilAt == null) {
                stack.set(ModDataComponents.SPOIL_AT.get(), Spoilage.quantize(now + shelf));
                continue;
            }

            if (now >= spoilAt) {
                // The replacement is built from only the item and the count, so other components
                // of the original stack are not carried over.
                inventory.setItem(i, new ItemStack(ModItems.SPOILED_FOOD.get(), stack.getCount()));
                spoiledSomething = true;
            }
        }

        // One action-bar message per call, however many slots spoiled.
        if (spoiledSomething) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.food_spoiled"), true);
        }
    }
}
