/*
 * Makes an item that opens the guide menu on the server. Used in the air, it opens at chapter 0,
 * page 0. Used on a block, it opens at the chapter and page that GuideContent.locate returns for
 * that block's registry path. Both paths go through open, which builds the server menu and writes
 * the same chapter and page into the opening buffer.
 */
package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.client.menu.GuideMenu;
import com.melvator.primalreborn.guide.GuideContent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Primal Guide as an inventory item.
 * Right-click opens the guide at the top level; right-click a block to open it at that block's
 * entry. No-op on the client: the actual opening is the server's {@code openMenu}.
 */
public class GuideBookItem extends Item {

    public GuideBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer) {
            open(player, 0, 0);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        BlockState clicked = context.getLevel().getBlockState(context.getClickedPos());
        // The lookup runs on both sides before any check. A block with no guide entry gives null,
        // and the click then returns PASS without opening anything.
        int[] entry = GuideContent.locate(BuiltInRegistries.BLOCK.getKey(clicked.getBlock()).getPath());
        if (player == null || entry == null) return InteractionResult.PASS;
        if (!context.getLevel().isClientSide() && player instanceof ServerPlayer) {
            open(player, entry[0], entry[1]);
        }
        return InteractionResult.SUCCESS;
    }

    private static void open(Player player, int chapter, int page) {
        player.openMenu(
                new SimpleMenuProvider(
                        (id, inv, p) -> new GuideMenu(id, inv, chapter, page),
                        Component.translatable("item.primalreborn.guide_book")),
                buf -> {
                    // Chapter then page, as var-ints, so they must be read back in this order.
                    buf.writeVarInt(chapter);
                    buf.writeVarInt(page);
                });
    }
}
