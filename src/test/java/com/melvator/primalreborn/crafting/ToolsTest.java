package com.melvator.primalreborn.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ChoppingBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.item.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.wear.ToolWear;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

class ToolsTest {

    static String lastOverlay(ServerPlayer player) {
        return player.getOverlayMessages().get(player.getOverlayMessages().size() - 1).getString();
    }

    @Test
    void aLogOnTheChoppingBlockSplitsIntoPlanksAndPlanksIntoSticks() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(2));
        level.setBlock(at, ModBlocks.CHOPPING_BLOCK.get().defaultBlockState(), 3);
        ItemStack logs = new ItemStack(Items.OAK_LOG, 2);
        Boot.useOn(player, logs, at, Direction.UP);
        assertEquals(1, logs.getCount());
        assertTrue(ChoppingBlock.isLoaded(level.getBlockState(at)));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertFalse(ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP), "a loaded block is not broken");
        assertEquals("message.primalreborn.chopping_need_axe", lastOverlay(player));
        ItemStack axe = new ItemStack(ModItems.FLINT_AXE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP);
        ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP);
        assertEquals(1, level.getBlockState(at).getValue(ChoppingBlock.STAGE), "a second hit too soon does not count");
        for (int i = 0; i < 2; i++) {
            Boot.tick(8);
            ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP);
        }
        assertEquals(List.of("4 oak_planks"), CampfireTest.pickUp(at).stream().map(ToolsTest::name).toList());
        assertFalse(ChoppingBlock.isLoaded(level.getBlockState(at)));

        Boot.useOn(player, new ItemStack(Items.OAK_PLANKS), at, Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        for (int i = 0; i < 2; i++) {
            Boot.tick(8);
            ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP);
        }
        assertEquals(List.of("2 stick"), CampfireTest.pickUp(at).stream().map(ToolsTest::name).toList());
        assertEquals(5, axe.getDamageValue());
    }

    static String name(ItemStack s) {
        return s.getCount() + " " + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
    }

    /** The tooltip the player sees: the stack's own lines, then ItemTooltipEvent. */
    static String tooltip(ServerPlayer player, ItemStack stack) {
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return String.join("\n", lines.stream().map(Component::getString).toList());
    }

    @Test
    void aCraftToolWearsDullSlowsDownAndIsGroundSharpOnAWhetstone() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(2));
        ItemStack pick = new ItemStack(ModItems.FLINT_PICKAXE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, pick);
        Boot.tick(10);
        assertTrue(pick.has(ModDataComponents.PROVENANCE.get()), "the tool is adopted into the heritage");
        BlockState stone = Blocks.STONE.defaultBlockState();
        float sharp = ServerPlayerGameMode.getDestroySpeed(player, stone, at);
        for (int i = 0; i < 36; i++) {
            level.setBlock(at, stone, 3);
            ServerPlayerGameMode.destroyBlock(player, at);
            Boot.tick(1);
        }
        assertEquals(36, pick.getDamageValue());
        assertEquals(28, ToolWear.of(pick).sharpness(), "each point of wear takes two of sharpness");
        assertEquals("message.primalreborn.tool_dull[item.primalreborn.flint_pickaxe]", lastOverlay(player));
        assertEquals(sharp * (0.55F + 0.45F * 28 / 60), ServerPlayerGameMode.getDestroySpeed(player, stone, at), 1e-3);
        String tip = tooltip(player, pick);
        assertTrue(tip.contains("tooltip.primalreborn.sharpness |||||||||| 28%") && tip.contains("tooltip.primalreborn.maker_unknown")
                && tip.contains("tooltip.primalreborn.seasoning \u25a1\u25a1\u25a1 36/150"), tip);

        ItemStack whetstone = new ItemStack(ModItems.WHETSTONE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, whetstone);
        player.setItemInHand(InteractionHand.OFF_HAND, pick);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        Boot.tick(60);
        assertEquals(73, ToolWear.of(pick).sharpness());
        assertEquals(1, whetstone.getDamageValue());
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        Boot.tick(60);
        assertEquals(100, ToolWear.of(pick).sharpness());
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(player.isUsingItem(), "a sharp edge needs no grinding");
        assertTrue(tooltip(player, pick).contains("tooltip.primalreborn.grinds"));
    }

    @Test
    void stoneAndWoodNeedTheirToolButSandOnlyWhenConfigured() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        ServerPlayer player = Boot.player(at.east(2));
        String[][] cases = {{"stone", "pickaxe"}, {"oak_log", "axe"}};
        for (String[] c : cases) {
            BlockState state = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.Identifier.withDefaultNamespace(c[0])).defaultBlockState();
            level.setBlock(at, state, 3);
            assertEquals(0F, ServerPlayerGameMode.getDestroySpeed(player, state, at), c[0]);
            ServerPlayerGameMode.startDestroyBlock(player, at, Direction.UP);
            assertEquals("message.primalreborn.need_tool_" + c[1], lastOverlay(player));
        }
        assertEquals(1F, ServerPlayerGameMode.getDestroySpeed(player, Blocks.SAND.defaultBlockState(), at), "earth needs a shovel only when configured");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLINT_PICKAXE.get()));
        assertTrue(ServerPlayerGameMode.getDestroySpeed(player, Blocks.STONE.defaultBlockState(), at) > 1F);
        player.getAbilities().instabuild = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        try {
            assertEquals(1F, ServerPlayerGameMode.getDestroySpeed(player, Blocks.STONE.defaultBlockState(), at), "creative is exempt");
        } finally {
            player.getAbilities().instabuild = false;
        }
    }
}
