package com.melvator.primalreborn.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The breeding line a seed stack carries: its generation, vigor and hardiness on a
 * 0..STEPS scale, and the tick until which it stays viable.
 *
 * {@code viableUntil <= 0} means "no expiry".
 */
public record SeedLine(int generation, int vigor, int hardiness, long viableUntil) {
    public static final int STEPS = 20;
    public static final int BASE_STEP = 8; // trait step of the base line
    public static final long DAY = 24000L;

    public static final double URN_AGING = 0.25;

    public static final SeedLine BASE = new SeedLine(0, BASE_STEP, BASE_STEP, 0L);

    public static final Codec<SeedLine> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("gen", 0).forGetter(SeedLine::generation),
            Codec.INT.optionalFieldOf("vig", BASE_STEP).forGetter(SeedLine::vigor),
            Codec.INT.optionalFieldOf("har", BASE_STEP).forGetter(SeedLine::hardiness),
            Codec.LONG.optionalFieldOf("until", 0L).forGetter(SeedLine::viableUntil)
    ).apply(i, SeedLine::new));

    public static final StreamCodec<ByteBuf, SeedLine> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SeedLine::generation,
            ByteBufCodecs.VAR_INT, SeedLine::vigor,
            ByteBufCodecs.VAR_INT, SeedLine::hardiness,
            ByteBufCodecs.VAR_LONG, SeedLine::viableUntil,
            SeedLine::new
    );

    /**
     * Clamping here covers decoded, networked and bred values alike. Generation floors at 0 and
     * traits stay in 0..20.
     */
    public SeedLine {
        generation = Math.max(0, generation);
        vigor = Mth.clamp(vigor, 0, STEPS);
        hardiness = Mth.clamp(hardiness, 0, STEPS);
    }

    /**
     * The step is divided by 20, so BASE_STEP 8 gives 0.4.
     */
    public float vigorValue() {
        return vigor / (float) STEPS;
    }

    public float hardinessValue() {
        return hardiness / (float) STEPS;
    }

    // ---- Viability: how long each seed keeps before its germination sags ---------

    private static Map<Item, Long> shelf;

    /**
     * The map is built on first call rather than at class load. Map.of throws if two entries
     * resolve to the same item.
     */
    private static Map<Item, Long> shelfTable() {
        if (shelf == null) {
            shelf = Map.of(
                    ModItems.TOMATO_SEEDS.get(), 60 * DAY,
                    ModItems.CUCUMBER_SEEDS.get(), 50 * DAY,
                    ModItems.CABBAGE_SEEDS.get(), 70 * DAY,
                    ModItems.ONION_SEEDS.get(), 40 * DAY,
                    ModItems.GARLIC_SEEDS.get(), 40 * DAY
            );
        }
        return shelf;
    }

    public static boolean isLineSeed(ItemStack stack) {
        return shelfTable().containsKey(stack.getItem());
    }

    public static boolean isLineSeed(Item item) {
        return shelfTable().containsKey(item);
    }

    public static long shelfLife(Item item) {
        // Unlisted items fall back to 50 days.
        return shelfTable().getOrDefault(item, 50 * DAY);
    }

    public static SeedLine of(ItemStack stack) {
        // Stacks without the component read as BASE, which never expires.
        SeedLine line = stack.get(ModDataComponents.SEED_LINE.get());
        return line == null ? BASE : line;
    }

    /** A fresh line, its expiry quantized like Spoilage. */
    public static SeedLine fresh(Item seeds, int generation, int vigor, int hardiness, long gameTime) {
        // Expiry is quantized like Spoilage so children bred on different ticks can still stack.
        return new SeedLine(generation, vigor, hardiness, Spoilage.quantize(gameTime + shelfLife(seeds)));
    }

    /**
     * Full germination while at least half the shelf life remains, then a linear fall
     * to 35% at expiry and on to 0 one shelf life past it. Seeds without expiry always
     * germinate.
     */
    public float germination(Item seeds, long gameTime) {
        if (viableUntil <= 0L) return 1.0f;
        long life = shelfLife(seeds);
        long remaining = viableUntil - gameTime;
        float ratio = remaining / (float) life; // 1 = fresh, 0 = expired, <0 = past
        // With a 60-day life and 15 days left, the ratio is 0.25 and germination is 0.35 + 0.65 ×
        // 0.5 = 0.675. The curve is continuous: 1.0 at ratio 0.5 and 0.35 at 0.
        if (ratio >= 0.5f) return 1.0f;
        if (ratio >= 0.0f) return 0.35f + 0.65f * (ratio / 0.5f);
        // Thirty days past a 60-day life gives ratio -0.5 and germination 0.175. From ratio -1
        // onward it stays at 0.
        return Math.max(0.0f, 0.35f + 0.35f * ratio);
    }

    /**
     * One generation forward. Traits drift by random noise; comfortable fertile ground
     * nudges vigor up, stress trades vigor for hardiness, and infertile ground lowers
     * both. The child gets a fresh viability.
     */
    public SeedLine child(Item seeds, RandomSource random,
                          boolean comfortable, boolean stressed, boolean fertile, long gameTime) {
        // Noise of 0.06 on the 0..1 scale is about 1.2 steps.
        double v = vigorValue() + random.nextGaussian() * 0.06;
        double h = hardinessValue() + random.nextGaussian() * 0.06;
        if (comfortable && fertile) {
            v += 0.015;
        }
        if (stressed) {
            h += 0.03;
            v -= 0.02;
        }
        // Modifiers stack. A stressed, infertile parent loses 0.06 vigor and gains 0.02 hardiness
        // before noise.
        if (!fertile) {
            v -= 0.04;
            h -= 0.01;
        }
        // Values are rounded back to steps, so v 0.43 becomes 8.6 and then step 9.
        return fresh(seeds, generation + 1,
                Math.round((float) (Mth.clamp(v, 0.0, 1.0) * STEPS)),
                Math.round((float) (Mth.clamp(h, 0.0, 1.0) * STEPS)),
                gameTime);
    }

    /** Yield multiplier from vigor, 0.8x .. 1.4x. */
    public float yieldFactor() {
        // BASE vigor 0.4 gives 1.04x.
        return 0.8f + 0.6f * vigorValue();
    }

    /** Condition tolerance multiplier from hardiness, 0.7x .. 1.6x. */
    public float toleranceFactor() {
        return 0.7f + 0.9f * hardinessValue();
    }

    /** Copy of this line with a new viability tick. */
    public SeedLine withViableUntil(long viableUntil) {
        // This goes through the clamping constructor; passing 0 removes the expiry.
        return new SeedLine(generation, vigor, hardiness, viableUntil);
    }
}
