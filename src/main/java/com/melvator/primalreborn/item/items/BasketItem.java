package com.melvator.primalreborn.item.items;

import com.melvator.primalreborn.client.menu.BasketMenu;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A carried container: using it opens the basket menu with {@code columns} × {@code rows} slots.
 */
public class BasketItem extends Item {

    private final int columns;
    private final int rows;

    /** The plant fibre basket: one row of nine. */
    public BasketItem(Properties properties) {
        this(properties, 9, 1);
    }

    public BasketItem(Properties properties, int columns, int rows) {
        super(properties);
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client builds its menu on the main hand (client/menu/ModMenuTypes), so only the main
        // hand opens one.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            player.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, p) -> new BasketMenu(id, inv, hand, columns, rows),
                            player.getItemInHand(hand).getHoverName()),
                    buf -> {
                        // Columns before rows; the client reads them back in this order.
                        buf.writeVarInt(columns);
                        buf.writeVarInt(rows);
                    });
        }
        return InteractionResult.SUCCESS;
    }
}
