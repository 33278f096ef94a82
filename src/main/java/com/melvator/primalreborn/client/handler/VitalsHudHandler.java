/*
 * Draws two 81-pixel vitals bars, health on the left and food on the right, in a GUI layer
 * registered above all others, and cancels the vanilla health and food layers in their pre-render
 * event. The layer callback render returns early unless a player exists and the game mode reports
 * isSurvival. Otherwise it computes the bar positions and one flash phase, then calls drawHealth
 * and drawFood. Each of these paints back to front: frame, preview or trail, fill, chunk marks,
 * top strip, then centred text. trailHealth and lastRenderMillis carry the shrinking-trail state
 * from one frame to the next, and only drawHealth reads or writes them.
 */
package com.melvator.primalreborn.client.handler;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Replaces the health and food bars with one "vitals console" bar for each side.
 *
 * <p>The vanilla {@code PLAYER_HEALTH}/{@code FOOD_LEVEL} layers are cancelled and our own
 * bars are drawn from a layer registered above all others.
 *
 * <p>Health bar: gradient fill, a trail that shrinks after lost health, chunk marks, a
 * frost overlay while frozen, a flashing shine while regenerating, different colours under
 * Poison and Wither, an absorption strip along the top, a flashing red frame when low, and
 * the number drawn over the bar.
 *
 * <p>Food bar: the fill is anchored on the right and grows leftward, a flashing segment
 * next to it shows how much the held food would restore, a strip along the top shows
 * saturation, different colours under Hunger, and a flashing orange frame when hungry.
 *
 * <p>The food bar is hidden while riding a living entity.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class VitalsHudHandler {

    private static final Identifier LAYER_ID =
            Identifier.fromNamespaceAndPath("primalreborn", "vitals_bars");

    /**
     * With the positions computed in render, the left bar spans centre-91 to centre-10 and the
     * right bar spans centre+10 to centre+91. Together they cover the 182-pixel hotbar width with
     * a 20-pixel gap between them.
     */
    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 9;
    /**
     * A one-pixel border on every side leaves a 79 by 7 interior.
     */
    private static final int INNER_WIDTH = BAR_WIDTH - 2;
    private static final int INNER_HEIGHT = BAR_HEIGHT - 2;
    /** Chunk marks split each bar into this many segments. */
    private static final int MARK_COUNT = 10;

    /**
     * Integer division makes this 7/3 = 2 pixels.
     */
    private static final int STRIP_HEIGHT = INNER_HEIGHT / 3;

    /** Numbers over the bars. */
    private static final boolean SHOW_NUMBERS = true;

    // Health palette.
    private static final int HEALTH_BORDER = 0xFF160809;
    private static final int HEALTH_BACK = 0xFF2E1114;
    private static final int[] HEALTH_NORMAL = { 0xFFFF7C70, 0xFFD93636, 0xFF9C2128 };
    private static final int[] HEALTH_POISON = { 0xFFC4E070, 0xFF80AA3A, 0xFF4E6D25 };
    private static final int[] HEALTH_WITHER = { 0xFF7A7A7A, 0xFF404040, 0xFF202020 };
    private static final int TRAIL = 0xFFFFD2CE;
    private static final int ABSORPTION = 0xFFFFD83C;
    private static final int ABSORPTION_TOP = 0xFFFFF0A0;
    private static final int FROST = 0x66AEDCFF;
    private static final int REGEN_SHINE = 0x38FFFFFF;

    // Food palette.
    private static final int FOOD_BORDER = 0xFF1C1208;
    private static final int FOOD_BACK = 0xFF35240F;
    private static final int[] FOOD_NORMAL = { 0xFFF4B955, 0xFFC87A25, 0xFF8B4E15 };
    private static final int[] FOOD_HUNGER = { 0xFFCDD76E, 0xFF8F9C36, 0xFF5D6823 };
    private static final int SATURATION = 0xFFFFE680;
    private static final int SATURATION_TOP = 0xFFFFFAC8;
    private static final int FOOD_PREVIEW = 0xCCFFEBAA;
    private static final int MARK = 0x30000000;
    private static final int SHINE = 0x40FFFFFF;

    private static final int LOW_FLASH = 0xFFFF3A3A;
    private static final int HUNGRY_FLASH = 0xFFFFA030;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_SATURATION = 0xFFFFE680;

    /**
     * A value of -1 means the trail is unseeded, so the next drawHealth snaps it to the current
     * health.
     */
    private static float trailHealth = -1;
    /**
     * Holds the time of the previous health draw, used to measure how much the trail should
     * shrink.
     */
    private static long lastRenderMillis = 0;

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, VitalsHudHandler::render);
    }

    @SubscribeEvent
    public static void onLayerPre(RenderGuiLayerEvent.Pre event) {
        Identifier name = event.getName();
        // Cancelling both vanilla layers stops them drawing underneath the replacement bars.
        if (name.equals(VanillaGuiLayers.PLAYER_HEALTH) || name.equals(VanillaGuiLayers.FOOD_LEVEL)) {
            event.setCanceled(true);
        }
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.gameMode == null || !mc.gameMode.getPlayerMode().isSurvival()) {
            return;
        }

        int y = graphics.guiHeight() - 39;
        int leftX = graphics.guiWidth() / 2 - 91;
        int rightX = graphics.guiWidth() / 2 + 91 - BAR_WIDTH;
        long now = System.currentTimeMillis();
        // The flag toggles every 300 ms, so now=900 gives 3, which is odd, so the flash is off.
        // Both bars share it and flash in step.
        boolean flashOn = (now / 300) % 2 == 0;

        drawHealth(graphics, mc, player, leftX, y, now, flashOn);
        if (!(player.getVehicle() instanceof LivingEntity)) {
            drawFood(graphics, mc, player, rightX, y, now, flashOn);
        }
    }

    private static void drawHealth(GuiGraphicsExtractor g, Minecraft mc, Player player,
            int x, int y, long now, boolean flashOn) {
        // maxHp is at least 1 so the divisions below cannot divide by zero, and hp is clamped to
        // 0..maxHp.
        float maxHp = Math.max(1, player.getMaxHealth());
        float hp = Math.max(0f, Math.min(maxHp, player.getHealth()));
        float absorb = Math.max(0f, player.getAbsorptionAmount());

        // The trail jumps up at once when health rises. When health falls it shrinks by 35% of max
        // health per second and never goes below hp. For example, maxHp 20 over a 50 ms frame
        // gives 0.05*20*0.35 = 0.35 hp. Elapsed time is capped at 0.25 s, so after a long gap the
        // trail drops at most 8.75% of max in one frame.
        if (trailHealth < 0 || hp >= trailHealth) {
            trailHealth = hp;
        } else {
            float dtSec = Math.min(0.25f, Math.max(0f, (now - lastRenderMillis) / 1000f));
            trailHealth = Math.max(hp, trailHealth - dtSec * maxHp * 0.35f);
        }
        lastRenderMillis = now;

        // The low warning starts at 30% or less, so 6 of 20 health counts as low.
        boolean low = hp / maxHp <= 0.3f;
        frame(g, x, y, low && flashOn ? LOW_FLASH : HEALTH_BORDER, HEALTH_BACK);

        int ix = x + 1;
        int iy = y + 1;
        // The fill width is proportional to health: 13 of 20 gives round(79*13/20) = round(51.35)
        // = 51 pixels.
        int fillW = Math.round(INNER_WIDTH * hp / maxHp);
        int trailW = Math.round(INNER_WIDTH * Math.min(maxHp, trailHealth) / maxHp);

        // Only the part of the trail beyond the fill is painted, and it is painted first so the
        // fill sits to its left.
        if (trailW > fillW) {
            g.fill(ix + fillW, iy, ix + trailW, iy + INNER_HEIGHT, TRAIL);
        }

        // Wither takes precedence over Poison when both effects are active.
        int[] colours = player.hasEffect(MobEffects.WITHER) ? HEALTH_WITHER
                : player.hasEffect(MobEffects.POISON) ? HEALTH_POISON
                : HEALTH_NORMAL;

        if (fillW > 0) {
            gradientFill(g, ix, iy, fillW, colours);
            if (player.getTicksFrozen() > 20) {
                g.fill(ix, iy, ix + fillW, iy + INNER_HEIGHT, FROST);
            }
            if (player.hasEffect(MobEffects.REGENERATION) && flashOn) {
                g.fill(ix, iy, ix + fillW, iy + INNER_HEIGHT, REGEN_SHINE);
            }
        }

        // The marks are drawn after the fills so their translucent black darkens them.
        marks(g, ix, iy);

        if (absorb > 0f) {
            // Absorption is scaled against max health and capped at full width, so 4 absorption
            // with 20 max gives round(15.8) = 16 pixels.
            int absW = Math.min(INNER_WIDTH, Math.round(INNER_WIDTH * absorb / maxHp));
            g.fill(ix, iy, ix + absW, iy + STRIP_HEIGHT, ABSORPTION);
            g.fill(ix, iy, ix + absW, iy + 1, ABSORPTION_TOP);
        }

        // Values are rounded up, so 0.5 health shows as 1 rather than 0.
        String text = (int) Math.ceil(hp) + "/" + (int) Math.ceil(maxHp);
        if (absorb > 0f) {
            text += " +" + (int) Math.ceil(absorb);
        }
        Font font = mc.font;
        Component label = Component.literal(text);
        g.text(font, label, x + (BAR_WIDTH - font.width(label)) / 2, y + 1, TEXT, true);
    }

    private static void drawFood(GuiGraphicsExtractor g, Minecraft mc, Player player,
            int x, int y, long now, boolean flashOn) {
        int maxNutrition = 20;
        int nutrition = Math.max(0, Math.min(maxNutrition, player.getFoodData().getFoodLevel()));
        float saturation = Math.max(0f, Math.min(nutrition, player.getFoodData().getSaturationLevel()));

        // The hungry warning applies at 6 food points or fewer.
        boolean hungry = nutrition <= 6;
        frame(g, x, y, hungry && flashOn ? HUNGRY_FLASH : FOOD_BORDER, FOOD_BACK);

        int ix = x + 1;
        int iy = y + 1;
        // The float cast keeps the fraction for rounding, so 15 food gives round(59.25) = 59
        // pixels instead of a truncated integer result.
        int fillW = Math.round((float) INNER_WIDTH * nutrition / maxNutrition);
        int preview = foodGain(player, nutrition, maxNutrition);

        // The preview segment ends where the right-anchored fill begins and extends left. It is
        // painted before the fill, and it switches between two alpha levels on the flash phase.
        if (preview > 0) {
            int previewW = Math.round((float) INNER_WIDTH * preview / maxNutrition);
            int pEnd = ix + INNER_WIDTH - fillW;
            int pStart = pEnd - previewW;
            g.fill(pStart, iy, pEnd, iy + INNER_HEIGHT, flashOn ? FOOD_PREVIEW : 0x88FFEBAA);
        }

        int[] colours = player.hasEffect(MobEffects.HUNGER) ? FOOD_HUNGER : FOOD_NORMAL;
        if (fillW > 0) {
            // The fill is anchored on the right edge, so it starts fillW pixels left of it.
            gradientFill(g, ix + INNER_WIDTH - fillW, iy, fillW, colours);
        }

        marks(g, ix, iy);

        // The saturation strip is also anchored on the right and scaled against 20, the same as
        // the nutrition fill.
        int satW = Math.round(INNER_WIDTH * saturation / maxNutrition);
        if (satW > 0) {
            g.fill(ix + INNER_WIDTH - satW, iy, ix + INNER_WIDTH, iy + STRIP_HEIGHT, SATURATION);
            g.fill(ix + INNER_WIDTH - satW, iy, ix + INNER_WIDTH, iy + 1, SATURATION_TOP);
        }

        Font font = mc.font;
        Component food = Component.literal(nutrition + "/" + maxNutrition);
        // Values below 0.05 would print as 0.0, so they are left off. Locale.ROOT keeps a dot as
        // the decimal separator.
        Component sat = saturation >= 0.05f
                ? Component.literal(" (" + String.format(Locale.ROOT, "%.1f", saturation) + ")")
                : Component.empty();
        // Both parts are measured together so the whole label is centred. The saturation part is
        // drawn right after the food part in its own colour.
        int total = font.width(food) + font.width(sat);
        int tx = x + (BAR_WIDTH - total) / 2;
        g.text(font, food, tx, y + 1, TEXT, true);
        if (saturation >= 0.05f) {
            g.text(font, sat, tx + font.width(food), y + 1, TEXT_SATURATION, true);
        }
    }

    /**
     * Checks the main hand first and uses the offhand only when the main hand holds no food
     * component. The gain is capped at the room left below maxNutrition, so 17 food with a
     * 6-nutrition item gives 3.
     */
    private static int foodGain(Player player, int nutrition, int maxNutrition) {
        ItemStack stack = player.getMainHandItem();
        FoodProperties food = stack.isEmpty() ? null : stack.get(DataComponents.FOOD);
        if (food == null) {
            stack = player.getOffhandItem();
            food = stack.isEmpty() ? null : stack.get(DataComponents.FOOD);
        }
        if (food == null) {
            return 0;
        }
        return Math.max(0, Math.min(maxNutrition - nutrition, food.nutrition()));
    }

    /**
     * Filling the border rectangle first, then the background inset by one pixel, leaves a
     * one-pixel outline.
     */
    private static void frame(GuiGraphicsExtractor g, int x, int y, int border, int back) {
        g.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, border);
        g.fill(x + 1, y + 1, x + BAR_WIDTH - 1, y + BAR_HEIGHT - 1, back);
    }

    /**
     * With a 7-pixel interior, row 0 takes colours[0], rows 1 to 4 take colours[1] and rows 5 to 6
     * take colours[2]. A translucent white shine then goes over the top row.
     */
    private static void gradientFill(GuiGraphicsExtractor g, int x, int y, int w, int[] colours) {
        g.fill(x, y, x + w, y + 1, colours[0]);
        g.fill(x, y + 1, x + w, y + INNER_HEIGHT - 2, colours[1]);
        g.fill(x, y + INNER_HEIGHT - 2, x + w, y + INNER_HEIGHT, colours[2]);
        g.fill(x, y, x + w, y + 1, SHINE);
    }

    /**
     * Draws MARK_COUNT-1 one-pixel marks at tenths of the interior. i=1 lands at round(7.9) = 8
     * and i=9 lands at round(71.1) = 71.
     */
    private static void marks(GuiGraphicsExtractor g, int ix, int iy) {
        for (int i = 1; i < MARK_COUNT; i++) {
            int mx = ix + Math.round(INNER_WIDTH * i / (float) MARK_COUNT);
            g.fill(mx, iy, mx + 1, iy + INNER_HEIGHT, MARK);
        }
    }
}
