/*
 * Drives one player from no epochs to bronze and checks that the trading post and the guide
 * follow. The player's epochs are saved first and restored in finally, with the inventory cleared,
 * because the player and world are shared by every test in the JVM.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.economy.MarketMenu;
import com.melvator.primalreborn.epoch.Epoch;
import com.melvator.primalreborn.item.ModItems;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** H5: reaching an epoch, the epoch gates, and the epoch ladder and tutorial in the guide. */
class EpochTest {

    @Test
    void reachingBronzeOpensTheMarketAndMovesTheGuide() {
        BlockPos at = Boot.area();
        Boot.level().setBlock(at, ModBlocks.TRADING_POST.get().defaultBlockState(), 3);
        ServerPlayer player = Boot.player(at.south(2));
        Set<Epoch> before = Play.epochs(player);
        // Clearing the epochs makes the post refuse first, whatever earlier tests left on the
        // player.
        Play.setEpochs(player, Set.of());
        try {
            Play.said(player);
            Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
            assertEquals(List.of("eco_need_bronze"), Play.said(player));
            assertFalse(player.containerMenu instanceof MarketMenu);
            // Holding bronze earns the bronze epoch's advancement.
            player.getInventory().add(new ItemStack(ModItems.BRONZE_INGOT.get()));
            // Adding the ingot to the inventory is enough to earn bronze, with no tick in between.
            assertEquals(Set.of(Epoch.BRONZE), Play.epochs(player));
            Boot.useOn(player, ItemStack.EMPTY, at, Direction.UP);
            assertInstanceOf(MarketMenu.class, player.containerMenu);
            player.closeContainer();

            // The guide's tutorial counts the step done; the ladder shows bronze as the stage reached.
            GuideTest.Frame home = GuideTest.openGuide(player);
            // The guide's home page must show one of five tutorial goals done.
            assertTrue(home.shows("1/5"), () -> "stone age: one of five goals, in " + home.at.keySet());
            // Searches for the ladder's intro, then scrolls until the bronze next-step line is in
            // view.
            GuideTest.Frame ladder = home.search("epochs.ladder.intro").scrollTo("epochs.ladder.next.bronze"::equals);
            assertTrue(ladder.shows("2. epochs.ladder.stage.bronze"));
            // Closes the guide screen so later tests start without it.
            Minecraft.getInstance().setScreen(null);
        } finally {
            player.getInventory().clearContent();
            Play.setEpochs(player, before);
        }
    }
}
