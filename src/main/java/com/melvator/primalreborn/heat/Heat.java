package com.melvator.primalreborn.heat;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Item temperature stored as a data component. The stored temperature cools
 * linearly from the stamped tick toward ambient.
 */
public record Heat(float temp, long tick) {
    /**
     * CODEC persists the component; STREAM_CODEC syncs it to clients, with the tick as a var-long.
     */
    public static final Codec<Heat> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("temp").forGetter(Heat::temp),
            Codec.LONG.fieldOf("tick").forGetter(Heat::tick)).apply(i, Heat::new));
    public static final StreamCodec<ByteBuf, Heat> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, Heat::temp, ByteBufCodecs.VAR_LONG, Heat::tick, Heat::new);

    /** Ambient / room temperature. */
    public static final float AMBIENT = 20.0F;
    /** Cooling rate in °C per game tick. */
    public static final float COOL_PER_TICK = 0.4F;
    /** Maximum temperature. */
    public static final float MAX_TEMP = 1400.0F;

    /** Current temperature, cooled from {@code tick} to {@code now}, floored at ambient. */
    public static float current(ItemStack stack, long now) {
        Heat h = stack.get(ModDataComponents.HEAT.get());
        // An item without the component is at ambient.
        if (h == null) return AMBIENT;
        // Linear cooling from the stamped tick. E.g. 1000 °C stamped, 600 ticks later: 1000 − 240
        // = 760 °C. From 1400 °C to ambient takes 3450 ticks.
        float t = h.temp() - (now - h.tick()) * COOL_PER_TICK;
        // Never reports below ambient, however long it has cooled.
        return Math.max(AMBIENT, t);
    }

    public static void set(ItemStack stack, float temp, long now) {
        // At or below 23 °C the component is dropped, so a cooled item carries no heat data, the
        // same as one never heated. Above that, temp is capped at MAX_TEMP and restamped to now.
        if (temp <= AMBIENT + 3) stack.remove(ModDataComponents.HEAT.get());
        else stack.set(ModDataComponents.HEAT.get(), new Heat(Math.min(temp, MAX_TEMP), now));
    }

    /** Stamp heat without removing the component near ambient. */
    public static void setHeated(ItemStack stack, float temp, long now) {
        // Unlike set, this keeps the component even at ambient.
        stack.set(ModDataComponents.HEAT.get(), new Heat(Math.min(temp, MAX_TEMP), now));
    }

    /** What can be worked hot at all. */
    public static boolean heatable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.is(ModItems.BRONZE_INGOT.get()) || stack.is(ModItems.IRON_BLOOM.get())
                || stack.is(Items.IRON_INGOT) || stack.is(ModItems.BLISTER_IRON.get())
                || stack.is(ModItems.STEEL_INGOT.get());
    }

    /** The minimum working temperature of a material (°C). */
    public static float workTemp(ItemStack stack) {
        if (stack.is(ModItems.BRONZE_INGOT.get())) return 450.0F;
        if (stack.is(ModItems.IRON_BLOOM.get())) return 650.0F;
        if (stack.is(ModItems.BLISTER_IRON.get())) return 650.0F;
        if (stack.is(ModItems.STEEL_INGOT.get())) return 700.0F;
        // Fallback for everything else, including the vanilla iron ingot.
        return 600.0F;
    }

    /** Heatable and at or above its working temperature. */
    public static boolean workable(ItemStack stack, long now) {
        return heatable(stack) && current(stack, now) >= workTemp(stack);
    }

    /** Heat band index for the tooltip, from 0 to 7; -1 when cold. */
    public static int stateIndex(float t) {
        // Bands are half-open: 200 belongs to band 1. Below 60 °C no band is shown.
        if (t < 60) return -1;       // cold
        if (t < 200) return 0;
        if (t < 450) return 1;
        if (t < 600) return 2;
        if (t < 750) return 3;
        if (t < 900) return 4;
        if (t < 1050) return 5;
        if (t < 1200) return 6;
        return 7;
    }

    /** Temperature → colour, via the piecewise gradient of the tooltip bar. */
    private static final float[][] STOPS = {
            {20f, 96, 96, 108}, {300f, 140, 84, 72}, {500f, 168, 56, 42},
            {700f, 196, 34, 22}, {900f, 228, 66, 22}, {1100f, 255, 148, 34},
            {1250f, 255, 214, 96}, {1400f, 255, 246, 210}};

    /**
     * STOPS must stay in ascending temperature. Below the first stop or above the last, the end
     * colour is used; between stops each channel is interpolated. E.g. 400 °C is halfway from 300
     * to 500: (154, 70, 57).
     */
    public static int color(float t) {
        if (t <= STOPS[0][0]) return rgb(STOPS[0]);
        for (int i = 1; i < STOPS.length; i++) {
            if (t <= STOPS[i][0]) {
                float k = (t - STOPS[i - 1][0]) / (STOPS[i][0] - STOPS[i - 1][0]);
                int r = Math.round(STOPS[i - 1][1] + (STOPS[i][1] - STOPS[i - 1][1]) * k);
                int g = Math.round(STOPS[i - 1][2] + (STOPS[i][2] - STOPS[i - 1][2]) * k);
                int b = Math.round(STOPS[i - 1][3] + (STOPS[i][3] - STOPS[i - 1][3]) * k);
                // Alpha is forced opaque; channels stay within 0–255 because the stops do.
                return 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return rgb(STOPS[STOPS.length - 1]);
    }

    private static int rgb(float[] s) {
        return 0xFF000000 | ((int) s[1] << 16) | ((int) s[2] << 8) | (int) s[3];
    }
}
