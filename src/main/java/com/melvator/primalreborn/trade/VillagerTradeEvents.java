package com.melvator.primalreborn.trade;

import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.item.ItemTagsCompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Removes offers selling banned vanilla gear from a merchant's stock when a
 * player interacts with it.
 */
@EventBusSubscriber(modid = "primalreborn")
public class VillagerTradeEvents {

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Offers are filtered only on the server side.
        if (!(event.getLevel() instanceof ServerLevel)) return;
        // Any Merchant entity qualifies, not just villagers.
        if (!(event.getTarget() instanceof Merchant merchant)) return;

        // Only non-tribe merchants get filtered; tribe members keep their own stock.
        if (event.getTarget() instanceof TribeMember) return;
        MerchantOffers offers = merchant.getOffers();
        // Matches on the result item only, so banned gear used as a cost stays. This runs on every
        // interaction, so offers added later are caught on the next one.
        offers.removeIf(o -> o.getResult().is(ItemTagsCompat.BANNED_VANILLA_GEAR));
    }
}
