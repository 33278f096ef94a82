/*
 * Tests thirst. Drinking uses an empty bottle over a one-block pool, and the block under the pool
 * sets whether the water is clean or salty. Thirst is also shown on the HUD, drains through
 * exhaustion, drains faster when sprinting, is spent on healing and, at zero, deals damage.
 * overWater builds the pool and aims the player at it. sip makes one use call without ticking, so
 * each result is read straight after the click.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.ThirstData;
import com.melvator.primalreborn.block.ModBlocks;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ThirstTest {

    /** A water source under the player's feet with the given block beneath it; the player looks down at it. */
    private static ServerPlayer overWater(Supplier<? extends Block> bed) {
        // The bed goes two below and the water one below the player's block, so the water is
        // directly under their feet.
        ServerLevel level = Boot.level();
        BlockPos a = Boot.area();
        level.setBlock(a.below(2), bed.get().defaultBlockState(), 3);
        level.setBlock(a.below(), Blocks.WATER.defaultBlockState(), 3);
        ServerPlayer p = Survivor.fresh(a);
        // Pitch 90 looks straight down, so the use ray hits the water source.
        p.setXRot(90);
        return p;
    }

    /**
     * Unlike Survivor.consume this does not hold the use, because drinking from a block finishes
     * on the click itself.
     */
    private static InteractionResult sip(ServerPlayer p, ItemStack held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        return ServerPlayerGameMode.useItem(p, InteractionHand.MAIN_HAND);
    }

    @Test
    void drinkingFromASpringQuenchesThirstShownOnTheHudAndThirstDrains() {
        ServerPlayer p = overWater(ModBlocks.SPRING_STONE);
        p.setData(ModAttachments.THIRST, new ThirstData(10, 0f));
        // Spring water takes thirst from 10 to 12, and the bottle stays empty instead of being
        // filled.
        assertSame(InteractionResult.SUCCESS, sip(p, new ItemStack(Items.GLASS_BOTTLE)));
        assertEquals(12, p.getData(ModAttachments.THIRST).thirst());
        assertTrue(p.getMainHandItem().is(Items.GLASS_BOTTLE), "drinking takes the place of filling the bottle");
        assertFalse(p.hasEffect(MobEffects.POISON), "spring water is clean");
        assertTrue(Survivor.hud().contains("12/20"));

        // Exhaustion sits just below the loss of a point, so what 20 ticks add costs exactly one:
        // 12 becomes 11, and the HUD follows.
        p.setData(ModAttachments.THIRST, new ThirstData(12, 3.99f));
        Boot.tick(20);
        assertEquals(11, p.getData(ModAttachments.THIRST).thirst());
        assertTrue(Survivor.hud().contains("11/20"));
    }

    @Test
    void saltWaterOtherItemsSprintingHealingAndParchedDamage() {
        ServerPlayer p = overWater(ModBlocks.SALT_CRUST);
        p.setData(ModAttachments.THIRST, new ThirstData(10, 0f));
        sip(p, new ItemStack(Items.GLASS_BOTTLE));
        // Salt water costs thirst, 10 down to 8, and brings Nausea.
        assertEquals(8, p.getData(ModAttachments.THIRST).thirst());
        assertTrue(p.hasEffect(MobEffects.NAUSEA));

        sip(p, new ItemStack(Items.STICK));
        assertEquals(8, p.getData(ModAttachments.THIRST).thirst(), "only an empty hand or a bottle drinks");

        // Each measurement starts from FULL, so the two exhaustion readings cover the same 20
        // ticks and differ only by sprinting.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setData(ModAttachments.THIRST, ThirstData.FULL);
        Boot.tick(20);
        float walk = p.getData(ModAttachments.THIRST).exhaustion();
        p.setData(ModAttachments.THIRST, ThirstData.FULL);
        p.setSprinting(true);
        Boot.tick(20);
        p.setSprinting(false);
        // Sprinting must cost seven times as much; for example, 0.1 exhaustion standing means 0.7
        // sprinting.
        assertEquals(7 * walk, p.getData(ModAttachments.THIRST).exhaustion(), 1e-4);

        p.setData(ModAttachments.THIRST, ThirstData.FULL);
        p.setHealth(10);
        // Healing one point from 10 costs one thirst: 20 down to 19.
        p.heal(1);
        assertEquals(19, p.getData(ModAttachments.THIRST).thirst(), "healing costs thirst");

        // Food 17 keeps vanilla regeneration from undoing the parched damage measured next.
        p.getFoodData().setFoodLevel(17);
        p.setHealth(20);
        p.setData(ModAttachments.THIRST, new ThirstData(0, 0f));
        Boot.tick(80);
        // Eighty ticks at zero thirst take exactly one point: 20 down to 19.
        assertEquals(19, p.getHealth(), 1e-4);
        p.setHealth(1);
        Boot.tick(80);
        // At 1 health the same 80 ticks take nothing.
        assertEquals(1, p.getHealth(), 1e-4, "thirst never takes the last health point");
        // Puts back the full food level changed above.
        p.getFoodData().setFoodLevel(20);
    }
}
