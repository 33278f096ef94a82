/*
 * Opens a pottery menu when the player right-clicks with a clay ball in both hands, whether the
 * click hits a block or not. Both listeners drop the off-hand pass, cancel the event with a
 * success result and then call one shared routine. That routine does nothing on the client. On the
 * server, a player who has not reached the POTTERY epoch gets a grey hint message instead.
 * Otherwise it takes one clay ball from each hand and opens the menu.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.epoch.EpochUtil;
import com.melvator.primalreborn.pottery.PotteryMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Handles right-clicking with a clay ball in each hand → open pottery menu.
 *
 * <p>Access rules:
 * <ul>
 *   <li>Reached POTTERY epoch → one clay ball from each hand is used and the menu opens.</li>
 *   <li>Otherwise → a hint message.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "primalreborn")
public class PotteryHandler {

    /**
     * HIGHEST priority runs this before lower-priority listeners, so the cancellation is in place
     * when they see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand pass goes on, so one click opens the menu and uses the clay only
        // once.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player player = event.getEntity();
        if (!isHoldingTwoClayBalls(player)) return;

        // Consume the event entirely
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        tryOpenPottery(player, event.getLevel().isClientSide());
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player player = event.getEntity();
        if (!isHoldingTwoClayBalls(player)) return;

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        tryOpenPottery(player, event.getLevel().isClientSide());
    }

    private static boolean isHoldingTwoClayBalls(Player player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        return main.is(Items.CLAY_BALL) && off.is(Items.CLAY_BALL);
    }

    private static void tryOpenPottery(Player player, boolean clientSide) {
        // The event is still cancelled on the client, but the clay and the menu are handled by the
        // server alone.
        if (clientSide) return;

        if (player instanceof ServerPlayer sp && !EpochUtil.hasReached(sp, Epoch.POTTERY)) {
            player.sendSystemMessage(Component.literal(
                    "§7Ты пока не освоил гончарное дело — найди и подними глину, чтобы понять, как с ней обращаться."));
            return;
        }

        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // The clay is only taken after the epoch check passes; a refused player keeps both balls.
        main.shrink(1);
        off.shrink(1);

        player.openMenu(new SimpleMenuProvider(
                (windowId, inventory, menuPlayer) -> new PotteryMenu(windowId, inventory),
                Component.translatable("menu.primalreborn.pottery")
        ));
    }
}
