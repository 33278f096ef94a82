/*
 * Handles right-click on the map on the server only. It first makes sure the held stack has an id
 * from LeatherMapService, then either upgrades the stack or opens a menu for it. The upgrade needs
 * the player to sneak, the stack to be not yet upgraded, and a bronze ingot in the other hand.
 * Otherwise the menu is opened with the hand and id, and both are also written to the opening
 * buffer.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.client.menu.LeatherMapMenu;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.map.LeatherMapService;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A piece of tanned hide that remembers the world it has walked. Shift-right-click with a
 * {@link ModItems#BRONZE_INGOT} in the other hand upgrades the map, consuming one ingot
 * outside creative mode; otherwise right-click opens the map menu.
 */
public class LeatherMapItem extends Item {

    public LeatherMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            ItemStack stack = player.getItemInHand(hand);
            // The id is set up before the upgrade check, so an upgrade click also leaves the stack
            // with an id.
            UUID id = LeatherMapService.ensureId(stack);
            ItemStack material = player.getItemInHand(
                    hand == InteractionHand.MAIN_HAND
                            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            if (player.isShiftKeyDown()
                    && !LeatherMapService.isUpgraded(stack)
                    && material.is(ModItems.BRONZE_INGOT.get())) {
                stack.set(ModDataComponents.LEATHER_MAP_UPGRADED.get(), true);
                // Creative players keep the ingot; no menu opens on an upgrade click.
                if (!player.getAbilities().instabuild) material.shrink(1);
                return InteractionResult.SUCCESS;
            }
            boolean main = hand == InteractionHand.MAIN_HAND;
            player.openMenu(
                    new SimpleMenuProvider(
                            (wid, inv, p) -> new LeatherMapMenu(wid, inv, main, id),
                            Component.translatable("item.primalreborn.leather_map")),
                    buf -> {
                        // Boolean first, then the id; they must be read back in this order.
                        buf.writeBoolean(main);
                        buf.writeUUID(id);
                    });
        }
        // The menu is opened by the server only; the client just reports success.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean shouldCauseReequipAnimation(
            ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returns false when only components change on the same item, such as the id or upgrade
        // flag being set, so no equip animation is replayed. Only a slot change or a different
        // item triggers it.
        return slotChanged || !oldStack.is(newStack.getItem());
    }
}
