package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import com.melvator.primalreborn.client.screen.KnappingScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class KnappingTest {

    @Test
    void flintStruckOnStoneGivesShardsAndAFlintAxeOnALogGivesSticks() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.above());
        level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
        ItemStack flint = new ItemStack(Items.FLINT, 20);
        for (int i = 0; i < 10; i++) Boot.useOn(player, flint, at, Direction.UP);
        int shards = player.getInventory().countItem(ModItems.FLINT_SHARD.get());
        assertTrue(flint.getCount() < 20 && shards >= 20 - flint.getCount(), "shards " + shards + ", flint left " + flint.getCount());
        assertEquals(Blocks.STONE, level.getBlockState(at).getBlock());

        level.setBlock(at, Blocks.OAK_LOG.defaultBlockState(), 3);
        ItemStack axe = new ItemStack(ModItems.FLINT_AXE.get());
        Boot.useOn(player, axe, at, Direction.UP);
        int sticks = player.getInventory().countItem(Items.STICK);
        assertTrue(sticks >= 2 && sticks <= 4, "sticks " + sticks);
        assertEquals(1, axe.getDamageValue());
        assertEquals(Blocks.OAK_LOG, level.getBlockState(at).getBlock());
    }

    /** Clicks the grid cell (index y * 5 + x) where the open 5x5 screen draws it. */
    static void clickCell(int cell) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 26 + cell % 5 * 24 + 12, screen.getGuiTop() + 34 + cell / 5 * 24 + 12, 0), false);
    }

    @Test
    void aShardInEachHandOpensTheGridAndCarvingAShapeGivesItsHead() {
        ServerPlayer player = Boot.player(Boot.area());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLINT_SHARD.get(), 2));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(2, player.getMainHandItem().getCount(), "one shard alone does nothing");
        assertFalse(player.hasContainerOpen());

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.FLINT_SHARD.get(), 2));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(1, player.getOffhandItem().getCount());
        KnappingScreen screen = assertInstanceOf(KnappingScreen.class, Minecraft.getInstance().screen);
        // Carve the shovel head: chip every cell outside "..X.. .XXX. .XXX. ..X.. ..X..".
        int[] chips = {0, 1, 3, 4, 5, 9, 10, 14, 15, 16, 18, 19, 20, 21, 23, 24};
        for (int i = 0; i < chips.length; i++) {
            clickCell(chips[i]);
            if (i == 0) assertFalse(screen.getMenu().isCellFilled(0), "the chipped cell shows empty");
        }
        assertEquals(1, player.getInventory().countItem(ModItems.SHOVEL_HEAD.get()));
        assertFalse(player.hasContainerOpen());
    }
}
