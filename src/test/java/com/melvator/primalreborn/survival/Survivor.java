package com.melvator.primalreborn.survival;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.DietData;
import com.melvator.primalreborn.attachment.IllnessData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.TemperatureData;
import com.melvator.primalreborn.attachment.ThirstData;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** The shared player made whole again for a survival test, and the game's ways of eating, reading tooltips and the HUD. */
final class Survivor {
    private Survivor() {}

    /**
     * The player healthy, fed, warm, dry and with a fresh diet at the given spot; one thirst/temperature round
     * runs first so the handlers' remembered stages settle back to normal.
     */
    static ServerPlayer fresh(BlockPos at) {
        ServerPlayer p = Boot.player(at);
        p.getAbilities().instabuild = false;
        reset(p);
        Boot.tick(20);
        reset(p);
        p.getSystemMessages().clear();
        p.getOverlayMessages().clear();
        return p;
    }

    private static void reset(ServerPlayer p) {
        p.removeAllEffects();
        p.setHealth(p.getMaxHealth());
        p.setTicksFrozen(0);
        p.getFoodData().setFoodLevel(20);
        p.getFoodData().setSaturation(5f);
        p.setData(ModAttachments.THIRST, ThirstData.FULL);
        p.setData(ModAttachments.TEMPERATURE, TemperatureData.WARM);
        p.setData(ModAttachments.WETNESS, 0);
        p.setData(ModAttachments.DIET, DietData.FRESH);
        p.setData(ModAttachments.ILLNESS, IllnessData.HEALTHY);
        p.setXRot(0);
        p.setSprinting(false);
    }

    /** Right-click with the stack and hold until the use is done, as eating or drinking goes. */
    static InteractionResult consume(ServerPlayer p, ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        InteractionResult r = ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 200 && p.isUsingItem(); i++) Boot.tick(1);
        return r;
    }

    /** The tooltip lines the client shows for a stack: the game's own lines, then ItemTooltipEvent. */
    static List<Component> tooltip(ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.player, lines));
        return lines;
    }

    /** The first of the lines (or their parts) made from the translation key, or null. */
    static Component find(List<Component> lines, String key) {
        for (Component c : lines) {
            if (c instanceof MutableComponent m && key.equals(m.getKey())) return c;
            Component inner = find(c.getSiblings(), key);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The text one HUD frame draws. */
    static List<String> hud() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
        mc.gui.render(g, DeltaTracker.ZERO);
        return g.texts();
    }

    /** Runs the body under the given weather, then puts the weather back as it was. */
    static void weather(boolean rain, boolean thunder, Runnable body) {
        ServerLevel level = Boot.level();
        boolean wasRain = level.isRaining(), wasThunder = level.isThundering();
        level.setRaining(rain);
        level.setThundering(thunder);
        try {
            body.run();
        } finally {
            level.setRaining(wasRain);
            level.setThundering(wasThunder);
        }
    }

    /** Whether the player was sent a chat or action-bar message with this translation key. */
    static boolean said(ServerPlayer p, String key) {
        return find(p.getOverlayMessages(), key) != null || find(p.getSystemMessages(), key) != null;
    }
}
