/*
 * Starts from a player with every epoch advancement revoked, then grants pottery and bronze by
 * adding items to the inventory and checks EpochUtil.hasReached after each step. It also checks
 * that the pottery grid opens once pottery is reached. The finally block closes any open menu and
 * revokes everything again, so the player ends the test with no epochs.
 */
package com.melvator.primalreborn.datapack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.epoch.EpochUtil;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.pottery.PotteryMenu;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The epoch advancements, earned as the game awards them: by obtaining the item that opens the epoch. */
class EpochDataTest {

    private static void revokeAll(ServerPlayer p) {
        for (Epoch e : Epoch.values()) {
            AdvancementHolder h = p.level().getServer().getAdvancements().get(e.advancementId());
            // Each criterion is revoked one by one, which is how the test makes every epoch
            // unreached.
            for (String c : h.value().criteria().keySet()) p.getAdvancements().revoke(h, c);
        }
    }

    @Test
    void pickingUpClayOpensPotteryAndABronzeIngotOpensTheBronzeAge() {
        ServerPlayer p = Boot.player(Boot.area());
        revokeAll(p);
        try {
            // Every epoch must read unreached before any item goes in.
            for (Epoch e : Epoch.values()) assertFalse(EpochUtil.hasReached(p, e), e.name());
            p.getInventory().add(new ItemStack(Items.CLAY_BALL, 2));
            // Adding clay to the inventory reaches pottery and nothing beyond it.
            assertTrue(EpochUtil.hasReached(p, Epoch.POTTERY));
            assertFalse(EpochUtil.hasReached(p, Epoch.BRONZE));
            // With the epoch open, a clay ball in each hand opens the pottery grid.
            p.getInventory().clearContent();
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CLAY_BALL, 3));
            p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.CLAY_BALL, 3));
            // useItem is called directly rather than through Craft.use; clay in both hands must
            // leave PotteryMenu as the server-side container.
            ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
            assertInstanceOf(PotteryMenu.class, p.containerMenu);
            // The bronze criterion names the bronze ingot tag.
            p.getInventory().add(new ItemStack(ModItems.BRONZE_INGOT.get()));
            // Adding a bronze ingot to the inventory reaches the bronze epoch.
            assertTrue(EpochUtil.hasReached(p, Epoch.BRONZE));
        } finally {
            p.closeContainer();
            revokeAll(p);
        }
    }
}
