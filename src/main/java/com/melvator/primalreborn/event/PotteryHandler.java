/*
 * Opens the pottery menu when a player right-clicks with clay balls in both hands, whether aimed
 * at a block or at the air. Both listeners handle only the main hand, cancel the event with
 * SUCCESS, and pass the side to tryOpenPottery. That method does nothing on the client. On the
 * server it checks the POTTERY epoch, and if the epoch is not yet reached it sends a message.
 * Otherwise it takes one clay ball from each hand and opens a PotteryMenu.
 */
package com.melvator.primalreborn.event;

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
 * Перехват ПКМ с двумя шариками глины в руках: клик по блоку (приоритет
 * HIGHEST) и клик предметом. Открывает меню гончарного дела, если эпоха
 * POTTERY уже достигнута.
 */
@EventBusSubscriber(modid = "primalreborn")
public class PotteryHandler {

    /**
     * HIGHEST priority cancels the click before default-priority RightClickBlock listeners run.
     * Those listeners do not receive cancelled events unless they ask for them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main-hand event passes, so a single click cannot open the menu twice or spend
        // four clay balls.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();
        if (!isHoldingTwoClayBalls(player)) return;
        // The event is cancelled before the epoch check. A click with two clay balls is swallowed
        // even when the menu then refuses to open.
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
        // The check uses only the item type, so any stack sizes pass, including single balls.
        return main.is(Items.CLAY_BALL) && off.is(Items.CLAY_BALL);
    }

    private static void tryOpenPottery(Player player, boolean clientSide) {
        // The client just accepts the cancelled click and leaves all checks, item use and menu
        // opening to the server.
        if (clientSide) return;
        // A player who has not reached the epoch keeps both clay balls and only gets the chat
        // hint.
        if (player instanceof ServerPlayer serverPlayer && !EpochUtil.hasReached(serverPlayer, Epoch.POTTERY)) {
            player.sendSystemMessage(Component.literal(
                "§7Ты пока не освоил гончарное дело — найди и подними глину, чтобы понять, как с ней обращаться."));
            return;
        }

        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Shrinking a stack of one leaves the hand empty. The clay is taken before the menu opens,
        // and its cost does not depend on what happens in the menu.
        main.shrink(1);
        off.shrink(1);

        // A new PotteryMenu is built for the window id the server assigns. The title comes from a
        // translation key, so the client shows it in its own language.
        player.openMenu(new SimpleMenuProvider(
            (windowId, inventory, p) -> new PotteryMenu(windowId, inventory),
            Component.translatable("menu.primalreborn.pottery")));
    }
}
