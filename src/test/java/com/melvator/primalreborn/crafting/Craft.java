package com.melvator.primalreborn.crafting;

import com.melvator.primalreborn.Boot;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.input.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

/** What a player does and sees in these tests. */
final class Craft {
    private Craft() {}

    /** Right-click in the air with the stack in the main hand. */
    static ItemStack use(ServerPlayer player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return held;
    }

    /** Right-click on the top of a block with the stack in the main hand. */
    static InteractionResult on(ServerPlayer player, ItemStack held, BlockPos pos) {
        return Boot.useOn(player, held, pos, Direction.UP);
    }

    /** Takes up the items lying within a few blocks of a position. */
    static List<ItemStack> pickUp(BlockPos pos) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemEntity e : Boot.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(4))) {
            out.add(e.getItem());
            e.discard();
        }
        return out;
    }

    static String name(ItemStack s) {
        return s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
    }

    static String overlay(ServerPlayer player) {
        return player.getOverlayMessages().get(player.getOverlayMessages().size() - 1).getString();
    }

    static String chat(ServerPlayer player, int back) {
        return player.getSystemMessages().get(player.getSystemMessages().size() - back).getString();
    }

    /** A block in a fresh area with the player standing on it, looking straight down at it. */
    static BlockPos under(ServerPlayer player, Block block, Block floor) {
        var at = Boot.area();
        Boot.level().setBlock(at.below(), floor.defaultBlockState(), 3);
        Boot.level().setBlock(at, block.defaultBlockState(), 3);
        player.setPos(at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5);
        player.setXRot(90);
        return at;
    }

    static BlockPos litCampfire(ServerPlayer player) { return under(player, Blocks.CAMPFIRE, Blocks.STONE); }

    /** Clicks the grid cell (index y * 5 + x) where the open 5 x 5 screen draws it. */
    static void clickCell(int cell) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 38 + cell % 5 * 24, screen.getGuiTop() + 46 + cell / 5 * 24, 0), false);
    }

    /** The tooltip the player sees: the stack's own lines, then ItemTooltipEvent. */
    static String tooltip(ServerPlayer player, ItemStack stack) {
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return String.join("\n", lines.stream().map(Component::getString).toList());
    }
}
