/*
 * Tests for the cold and food poisoning: a storm gives a cold counted down in ticks, its effects
 * follow, and a herbal decoction cures it, gives thirst and returns the bowl. Spoiled food
 * poisons, a warm body mends twice as fast as after its temperature is set to 700, a cold runs out
 * on its own with a message, and a decoction taken while healthy says there is nothing to cure.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.IllnessData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.TemperatureData;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class IllnessTest {

    /**
     * Ticks of cold left; zero means no cold.
     */
    private static int cold(ServerPlayer p) { return p.getData(ModAttachments.ILLNESS).coldTicks(); }

    @Test
    void aStormGivesAColdAndAnHerbalDecoctionCuresIt() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        Survivor.weather(true, true, () -> {
            // Up to 400 steps of 20 ticks, 8000 ticks in all, stopping at the first step where a
            // cold has begun.
            for (int i = 0; i < 400 && cold(p) == 0; i++) Boot.tick(20);
        });
        assertTrue(cold(p) > 0);
        assertTrue(Survivor.said(p, "message.primalreborn.cold_caught"));
        // One more second lets the cold's slowness and weakness be applied.
        Boot.tick(20);
        assertTrue(p.hasEffect(MobEffects.SLOWNESS) && p.hasEffect(MobEffects.WEAKNESS));

        // Thirst is set to 10 so the decoction's gain shows as 14.
        p.setData(ModAttachments.THIRST, new ThirstData(10, 0f));
        Survivor.consume(p, new ItemStack(ModItems.HERBAL_DECOCTION.get()));
        assertEquals(0, cold(p));
        assertFalse(p.hasEffect(MobEffects.SLOWNESS) || p.hasEffect(MobEffects.WEAKNESS));
        assertTrue(Survivor.said(p, "message.primalreborn.cured"));
        assertEquals(14, p.getData(ModAttachments.THIRST).thirst());
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.CLAY_BOWL.get())), "the bowl comes back");
    }

    @Test
    void spoiledFoodPoisonsAWarmBodyMendsFasterAndAColdRunsOut() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        Survivor.consume(p, new ItemStack(ModItems.SPOILED_FOOD.get()));
        assertTrue(p.hasEffect(MobEffects.POISON) && p.hasEffect(MobEffects.NAUSEA));
        // Amplifier 1 is the second level of hunger.
        assertEquals(1, p.getEffect(MobEffects.HUNGER).getAmplifier());
        assertTrue(Survivor.said(p, "message.primalreborn.food_poisoned"));

        p = Survivor.fresh(Boot.area());
        p.setData(ModAttachments.ILLNESS, new IllnessData(IllnessData.COLD_DURATION));
        Boot.tick(20);
        // Twenty ticks take 40 off the cold while the body is warm.
        assertEquals(IllnessData.COLD_DURATION - 40, cold(p), "a warm body mends twice as fast");
        p.setData(ModAttachments.TEMPERATURE, new TemperatureData(700));
        Boot.tick(20);
        // After the temperature is set to 700, the next 20 ticks take only 20 off, for 60 in all.
        assertEquals(IllnessData.COLD_DURATION - 60, cold(p));

        p.setData(ModAttachments.ILLNESS, new IllnessData(20));
        // A cold with 20 ticks left ends within one 20-tick step.
        Boot.tick(20);
        assertEquals(0, cold(p));
        assertTrue(Survivor.said(p, "message.primalreborn.cold_gone"));
        Survivor.consume(p, new ItemStack(ModItems.HERBAL_DECOCTION.get()));
        assertTrue(Survivor.said(p, "message.primalreborn.decoction_healthy"), "nothing to cure");
    }
}
