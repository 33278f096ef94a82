/*
 * Tests for drinks and bandages: beer and mead give long resistance with nausea, mead adding
 * regeneration, and the drink's slot holds a clay bowl afterwards. A bandage used below full
 * health gives regeneration whose strength and length grow with the bandage's tier, takes one from
 * the stack and raises health over time, while at full health it passes and is kept.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class DrinkTest {

    @Test
    void beerAndMeadStrengthenButMakeDizzyAndLeaveTheBowl() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        Survivor.consume(p, new ItemStack(ModItems.BEER.get()));
        // Resistance must outlast 1100 ticks after beer; mead's must outlast 1700.
        assertTrue(p.getEffect(MobEffects.RESISTANCE).getDuration() > 1100);
        assertTrue(p.hasEffect(MobEffects.NAUSEA));
        // The emptied drink leaves a clay bowl in the main hand.
        assertTrue(p.getMainHandItem().is(ModItems.CLAY_BOWL.get()));

        p = Survivor.fresh(Boot.area());
        Survivor.consume(p, new ItemStack(ModItems.MEAD.get()));
        assertTrue(p.getEffect(MobEffects.RESISTANCE).getDuration() > 1700);
        assertTrue(p.hasEffect(MobEffects.REGENERATION) && p.hasEffect(MobEffects.NAUSEA));
    }

    @Test
    void aBandageBindsAWoundAndHealsButIsKeptAtFullHealth() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        p.setHealth(10);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get(), 2));
        // Use succeeds only because health was lowered to 10 first.
        assertSame(InteractionResult.SUCCESS, ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND));
        MobEffectInstance regen = p.getEffect(MobEffects.REGENERATION);
        // Amplifier 1 is the second level of regeneration, lasting 200 ticks.
        assertEquals(1, regen.getAmplifier());
        assertEquals(200, regen.getDuration());
        // One of the two bandages is used up.
        assertEquals(1, p.getMainHandItem().getCount());
        // Sixty ticks of regeneration are enough to lift health above 10.
        Boot.tick(60);
        assertTrue(p.getHealth() > 10);

        p = Survivor.fresh(Boot.area());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SILVER_BANDAGE.get()));
        // At full health the use passes and the single silver bandage stays.
        assertSame(InteractionResult.PASS, ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND));
        assertEquals(1, p.getMainHandItem().getCount(), "nothing to bind at full health");
        p.setHealth(10);
        ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
        // The silver bandage gives a stronger, longer regeneration: amplifier 2 for 400 ticks.
        assertEquals(2, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertEquals(400, p.getEffect(MobEffects.REGENERATION).getDuration());
    }
}
