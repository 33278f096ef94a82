/*
 * Tests of the diet attachment: eating moves the food's groups up by set amounts, the recent list
 * records the item id, and both show in the tooltip and the inventory's diet tab. Later steps
 * check that repeats of the same food count less, that mixed food splits across groups with fat
 * boosted, that rotten flesh feeds nothing, and that a starved group brings effects and halves
 * healing. eat keeps the food bar below full before every meal so no food is refused.
 */
package com.melvator.primalreborn.survival;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.attachment.DietData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.client.screen.DietScreen;
import com.melvator.primalreborn.client.screen.TabbedInventoryScreen;
import com.melvator.primalreborn.diet.DietGroup;
import com.melvator.primalreborn.diet.DietState;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class DietTest {

    /**
     * Reads the diet attachment fresh each time, so a value is taken after the latest meal or
     * tick.
     */
    private static DietData diet(ServerPlayer p) { return p.getData(ModAttachments.DIET); }

    private static void eat(ServerPlayer p, ItemStack food) {
        // Setting the food level to 10 before each meal keeps the hunger bar below its maximum of
        // 20.
        p.getFoodData().setFoodLevel(10);
        Survivor.consume(p, food);
    }

    @Test
    void breadFeedsTheGrainGroupNamedInItsTooltipAndShownOnTheDietTab() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        // Grain starts at 20 and bread adds 25, giving the 45 checked next.
        p.setData(ModAttachments.DIET, DietData.FRESH.with(DietGroup.GRAIN, 20f));
        eat(p, new ItemStack(Items.BREAD));
        assertEquals(45f, diet(p).grain(), 0.1f);
        assertEquals(List.of("minecraft:bread"), diet(p).recent());
        List<Component> tip = Survivor.tooltip(new ItemStack(Items.BREAD));
        assertNotNull(Survivor.find(tip, "tooltip.primalreborn.diet"));
        assertNotNull(Survivor.find(tip, DietGroup.GRAIN.langKey()));

        Minecraft mc = Minecraft.getInstance();
        try {
            mc.setScreen(new InventoryScreen(mc.player));
            TabbedInventoryScreen inv = assertInstanceOf(TabbedInventoryScreen.class, mc.screen);
            // Clicks 5 pixels into a tab at left + 26 and top - 22, above the inventory panel;
            // button 0 is the left button, and the diet screen must open.
            inv.mouseClicked(new MouseButtonEvent(inv.getGuiLeft() + 26 + 5, inv.getGuiTop() - 22 + 5, 0), false);
            assertInstanceOf(DietScreen.class, mc.screen);
            GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc.guiWidth, mc.guiHeight);
            // Extracting the screen's render state fills the extractor's texts and items lists.
            mc.screen.extractRenderState(g, 0, 0, 0f);
            assertTrue(g.texts().contains(Component.translatable(DietState.BALANCED.langKey()).getString()));
            // The grain value is drawn as the whole number "45".
            assertTrue(g.texts().contains("45"));
            assertTrue(g.items().stream().anyMatch(s -> s.is(Items.BREAD)), "the recent log shows the bread");
        } finally {
            mc.setScreen(null);
        }
    }

    @Test
    void repeatsGiveLessMixedFoodSplitsAndScurvySlowsHealing() {
        ServerPlayer p = Survivor.fresh(Boot.area());
        // Five breads already in the recent list make the next one the sixth in a row: 25 times
        // 0.6 gives 15 grain from 0.
        p.setData(ModAttachments.DIET, DietData.FRESH.with(DietGroup.GRAIN, 0f).withRecent(Collections.nCopies(5, "minecraft:bread")));
        eat(p, new ItemStack(Items.BREAD));
        assertEquals(15f, diet(p).grain(), 0.1f, "the sixth bread in a row counts 60%");

        p.setData(ModAttachments.DIET, new DietData(0, 50, 50, 0, List.of()));
        eat(p, new ItemStack(Items.COOKED_PORKCHOP));
        assertEquals(20f, diet(p).meat(), 0.1f);
        // The porkchop adds 20 meat and half again, 30, to fat.
        assertEquals(30f, diet(p).fat(), 0.1f, "fat counts half again");

        DietData before = diet(p);
        eat(p, new ItemStack(Items.ROTTEN_FLESH));
        // Rotten flesh leaves meat unchanged, and its tooltip has no diet line.
        assertEquals(before.meat(), diet(p).meat(), 0.1f);
        assertNull(Survivor.find(Survivor.tooltip(new ItemStack(Items.ROTTEN_FLESH)), "tooltip.primalreborn.diet"));

        p.setData(ModAttachments.DIET, new DietData(50, 5, 50, 50, List.of()));
        // With one group held at 5, a hundred ticks are enough for scurvy's weakness and slowness.
        Boot.tick(100);
        assertTrue(p.hasEffect(MobEffects.WEAKNESS) && p.hasEffect(MobEffects.SLOWNESS), "scurvy");
        p.setHealth(10);
        p.heal(2);
        // Healing 2 raises health only from 10 to 11, so scurvy halves healing.
        assertEquals(11f, p.getHealth(), 1e-4);
        // Clearing the overlay messages leaves only what the apple brings for the check that the
        // diet state changed.
        p.getOverlayMessages().clear();
        eat(p, new ItemStack(Items.APPLE));
        assertTrue(Survivor.said(p, "diet.primalreborn.changed"));
    }
}
