/*
 * Applies status effects when a server-side player finishes using a beer or mead item; other items
 * and other entities are ignored. Beer gives one minute of resistance and eight seconds of nausea,
 * while mead gives ten seconds of regeneration, ninety seconds of resistance and twelve seconds of
 * nausea, all at amplifier 0 (level I).
 */
package com.melvator.primalreborn.drink;

import com.melvator.primalreborn.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Effects of finishing a drink: beer and mead grant resistance (mead also regeneration) at the
 * cost of nausea.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class DrinkEvents {
    private DrinkEvents() {}

    /** Ticks per second (server side). */
    private static final int SECOND = 20;

    @SubscribeEvent
    public static void onFinish(LivingEntityUseItemEvent.Finish event) {
        // Client-side copies and non-player entities fail this check, so effects are only added on
        // the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack used = event.getItem();
        if (used.is(ModItems.BEER.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60 * SECOND, 0));
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 8 * SECOND, 0));
        } else if (used.is(ModItems.MEAD.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 10 * SECOND, 0));
            player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 90 * SECOND, 0));
            player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 12 * SECOND, 0));
        }
    }
}
