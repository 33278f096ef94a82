/*
 * Opens the knapping menu when the player holds flint shards in both hands. Either hand can
 * trigger it. On the server, one shard is taken from each hand before KnappingMenu opens.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.knapping.KnappingMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Flint shard. Using it with a shard in both the main and off hand
 * consumes one from each and opens the knapping menu.
 */

public class FlintShardItem extends Item {

    public FlintShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Both hands must hold this exact item. A shard in only one hand passes, so nothing is
        // used up.
        if (!main.is(this) || !off.is(this)) {
            return InteractionResult.PASS;
        }
        // The client only reports success. The shards are removed and the menu is opened on the
        // server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Each hand loses exactly one shard before the menu opens, so a use costs two shards in
        // total.
        main.shrink(1);
        off.shrink(1);
        player.openMenu(new SimpleMenuProvider(
                (windowId, inventory, menuPlayer) ->
                        new KnappingMenu(windowId, inventory),
                Component.translatable("menu.primalreborn.knapping")));
        return InteractionResult.CONSUME;
    }
}
