/*
 * Runs three heat scenarios in a booted game world. In the first, metal is heated in a forge
 * hearth and carried to a stone anvil, where recipe picks and hammer strokes turn it into a shovel
 * head. In the second, a brick furnace smelts tin but not iron on its own, and burns lava while
 * keeping the bucket. In the third, a carried hot ingot cools until its heat component is gone.
 * Each test places blocks, acts through player uses and menu clicks, and advances time with
 * Boot.tick before checking states, slots and components.
 */
package com.melvator.primalreborn.machines;

import static com.melvator.primalreborn.block.ModBlocks.*;
import static com.melvator.primalreborn.machines.Bench.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.item.ItemStack.EMPTY;
import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.*;
import com.melvator.primalreborn.client.screen.AnvilScreen;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

/** D2: heat - brick furnace, forge hearth and forging on the stone anvil. */
class HeatMachinesTest {

    @Test
    void hearthHeatsBronzeThatTheAnvilForgesIntoAToolHead() {
        // The anvil stands two blocks east of the hearth, so both are reachable by the same player
        // without moving.
        BlockPos hearth = area(), anvil = hearth.east(2);
        set(hearth, of(FORGE_HEARTH));
        set(anvil, of(STONE_ANVIL));
        ServerPlayer p = Boot.player(hearth.north(2));
        Boot.useOn(p, EMPTY, hearth, UP);
        assertInstanceOf(ForgeHearthMenu.class, p.containerMenu);
        shiftIn(p, new ItemStack(ModItems.BRONZE_INGOT.get()));
        shiftIn(p, new ItemStack(Items.CHARCOAL));
        // Six hundred ticks give the hearth time to light on the charcoal and bring the ingot in
        // slot 0 into the workable range checked below.
        Boot.tick(600);
        assertTrue(state(hearth).getValue(ForgeHearthBlock.LIT));
        // The copy is taken before the hearth slot is emptied, so the test holds its own stack
        // with the heat it had at this tick.
        ItemStack hot = p.containerMenu.getSlot(0).getItem().copy();
        assertTrue(Heat.workable(hot, level().getGameTime()));
        p.containerMenu.getSlot(0).set(EMPTY);
        p.closeContainer();

        Boot.useOn(p, EMPTY, anvil, UP);
        AnvilMenu menu = assertInstanceOf(AnvilMenu.class, p.containerMenu);
        assertInstanceOf(AnvilScreen.class, Minecraft.getInstance().screen);
        shiftIn(p, hot);
        // Button ids from RECIPE_SELECT_ID_BASE pick a recipe by offset, so +1 is the second
        // recipe; clickMenuButton returns true when the pick is accepted.
        assertTrue(menu.clickMenuButton(p, AnvilMenu.RECIPE_SELECT_ID_BASE + 1));   // shovel head: 30..40
        // Button 4 is the upset stroke used three times further down; this single stroke is what
        // getStepsUsed still reports as 1 after the same recipe is picked again.
        menu.clickMenuButton(p, 4);
        assertTrue(menu.clickMenuButton(p, AnvilMenu.RECIPE_SELECT_ID_BASE + 1));
        assertEquals(1, menu.getStepsUsed(), "picking the same recipe again keeps the strokes");
        menu.clicked(AnvilMenu.SLOT_INPUT, 0, ClickType.QUICK_MOVE, p);               // out to the first inventory slot
        menu.clicked(2, 0, ClickType.QUICK_MOVE, p);                                   // and back in
        assertEquals(-1, menu.getSelectedRecipe(), "a piece put back in starts its work over");
        assertTrue(menu.clickMenuButton(p, AnvilMenu.RECIPE_SELECT_ID_BASE + 1));
        // Starting from 75, one upset leaves 62 and two leave 49, both above the 30..40 window, so
        // only the third stroke brings the piece to 36 and yields the head.
        for (int i = 0; i < 3; i++) menu.clickMenuButton(p, 4);                      // upset: 75 - 3 x 13 = 36
        ItemStack head = menu.getSlot(AnvilMenu.SLOT_OUTPUT).getItem();
        assertTrue(head.is(ModItems.BRONZE_SHOVEL_HEAD.get()), head.toString());
        // The finished head must carry a QUALITY component as well as being the right item.
        assertNotNull(head.get(ModDataComponents.QUALITY.get()));
    }

    @Test
    void brickFurnaceSmeltsTinAndMarksItselfCompleteButLeavesIronWithoutBellows() {
        BlockPos pos = area();
        set(pos, of(BRICK_FURNACE));
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, EMPTY, pos, UP);
        shiftIn(p, new ItemStack(ModItems.RAW_TIN.get()));
        shiftIn(p, new ItemStack(Items.CHARCOAL));
        Boot.tick(150);
        assertTrue(p.containerMenu.getSlot(2).getItem().is(ModItems.TIN_INGOT.get()));
        assertTrue(state(pos).getValue(BrickFurnaceBlock.LIT));
        assertTrue(state(pos).getValue(BrickFurnaceBlock.COMPLETE));
        // Moving the tin ingot out of output slot 2 first means an empty output later can only
        // come from the iron never being smelted.
        p.containerMenu.clicked(2, 0, ClickType.QUICK_MOVE, p);
        shiftIn(p, new ItemStack(ModItems.CRUSHED_IRON.get()));
        // Without bellows the crushed iron is left as it was: 300 ticks later the output is still
        // empty and the single piece remains in input slot 0.
        Boot.tick(300);
        assertTrue(p.containerMenu.getSlot(2).getItem().isEmpty());
        assertEquals(1, p.containerMenu.getSlot(0).getItem().getCount());

        // A fresh furnace three blocks east keeps the lava check apart from the first furnace's
        // leftover iron and fuel.
        BlockPos lava = pos.east(3);
        set(lava, of(BRICK_FURNACE));
        Boot.useOn(p, EMPTY, lava, UP);
        shiftIn(p, new ItemStack(ModItems.RAW_TIN.get()));
        shiftIn(p, new ItemStack(Items.LAVA_BUCKET));
        // A single tick is enough for the furnace to take the lava as fuel, leaving the empty
        // bucket in fuel slot 1.
        Boot.tick(1);
        assertTrue(slot(lava, 1).is(Items.BUCKET), "the lava burns, the bucket stays");
    }

    @Test
    void carriedHotMetalCoolsUntilItLosesItsHeat() {
        ServerPlayer p = Boot.player(area());
        ItemStack ingot = new ItemStack(ModItems.BRONZE_INGOT.get());
        // The ingot is stamped with heat 100 at the current game time, the moment from which
        // Heat.current measures the cooling.
        Heat.set(ingot, 100, level().getGameTime());
        p.getInventory().setItem(5, ingot);
        Boot.tick(100);
        // After 100 ticks the heat has fallen below 70; after 260 ticks in all the HEAT component
        // is removed from the stack altogether.
        assertTrue(Heat.current(p.getInventory().getItem(5), level().getGameTime()) < 70);
        Boot.tick(160);
        assertFalse(p.getInventory().getItem(5).has(ModDataComponents.HEAT.get()));
    }
}
