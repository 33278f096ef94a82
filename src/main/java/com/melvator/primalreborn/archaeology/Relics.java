/*
 * Relic items that grant a potion effect while held: tick checks both hands, and apply refreshes
 * the effect that matches each relic. Each application lasts DURATION, 320 ticks, which is longer
 * than INTERVAL_TICKS, so reapplying at that pace keeps the effect unbroken. all and random supply
 * the relic that a RELIC find drops, and holdsSeal checks either hand for the keeper's seal.
 */
package com.melvator.primalreborn.archaeology;

import com.melvator.primalreborn.item.ModItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Археологические реликвии: пока в руке — дают эффект.
 */
public final class Relics {

    /** Переприменение раз в 2 сек; эффект длится 16 сек. */
    public static final int INTERVAL_TICKS = 40;
    private static final int DURATION = 320;

    private Relics() {}

    public static List<Item> all() {
        return List.of(
                ModItems.SUN_DISC.get(), ModItems.MINERS_IDOL.get(),
                ModItems.KEEPERS_SEAL.get(), ModItems.AXIS_COMPASS.get(),
                ModItems.TIDE_IDOL.get());
    }

    public static Item random(RandomSource random) {
        List<Item> all = all();
        return all.get(random.nextInt(all.size()));
    }

    public static void tick(ServerPlayer player) {
        apply(player, player.getMainHandItem());
        apply(player, player.getOffhandItem());
    }

    /**
     * AXIS_COMPASS is listed in all but has no branch here, so holding it gives no effect.
     */
    private static void apply(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        Item item = stack.getItem();
        if (item == ModItems.SUN_DISC.get()) {
            effect(player, MobEffects.NIGHT_VISION, 0);
        } else if (item == ModItems.MINERS_IDOL.get()) {
            // Amplifier 1 is level II haste; the other relics give level I.
            effect(player, MobEffects.HASTE, 1);
        } else if (item == ModItems.KEEPERS_SEAL.get()) {
            effect(player, MobEffects.RESISTANCE, 0);
        } else if (item == ModItems.TIDE_IDOL.get()) {
            effect(player, MobEffects.WATER_BREATHING, 0);
        }
    }

    private static void effect(ServerPlayer player, Holder<MobEffect> mob, int amp) {
        // The arguments after the amplifier mean ambient true, particles hidden and icon shown.
        player.addEffect(new MobEffectInstance(mob, DURATION, amp, true, false, true));
    }

    /** Держит ли игрок печать хранителя в одной из рук. */
    public static boolean holdsSeal(Player player) {
        return player.getMainHandItem().is(ModItems.KEEPERS_SEAL.get())
                || player.getOffhandItem().is(ModItems.KEEPERS_SEAL.get());
    }
}
