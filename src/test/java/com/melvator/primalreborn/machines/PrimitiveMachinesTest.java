package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.OilLampBlock;
import com.melvator.primalreborn.block.PrimitiveCampfireBlock;
import com.melvator.primalreborn.client.menu.CompostPitMenu;
import com.melvator.primalreborn.client.menu.PrimitiveCampfireMenu;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CampfireBlock;
import org.junit.jupiter.api.Test;

/** D1: the primitive machines, used as a player uses them. */
class PrimitiveMachinesTest {

    static ServerLevel level() { return Boot.level(); }
    static BlockPos area() { Boot.game(); return Boot.area(); }

    /** Shift-clicks the stack from the first hotbar slot into the open menu, as the player would. */
    static void shiftIn(ServerPlayer p, ItemStack stack) {
        p.getInventory().setItem(0, stack);
        int hotbar0 = p.containerMenu.slots.size() - 9;
        p.containerMenu.clicked(hotbar0, 0, ClickType.QUICK_MOVE, p);
    }

    @Test
    void compostPitRotsWasteIntoFertiliserInItsMenu() {
        BlockPos pos = area();
        level().setBlock(pos, ModBlocks.COMPOST_PIT.get().defaultBlockState(), 3);
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, ItemStack.EMPTY, pos, Direction.UP);
        assertInstanceOf(CompostPitMenu.class, p.containerMenu);
        assertNotNull(Minecraft.getInstance().screen);
        shiftIn(p, new ItemStack(ModItems.PLANT_FIBER.get(), 2));
        assertEquals(2, p.containerMenu.getSlot(0).getItem().getCount());
        long t = System.nanoTime();
        Boot.tick(3600);
        System.out.println("TICK3600 ms " + (System.nanoTime() - t) / 1_000_000);
        assertEquals(new ItemStack(ModItems.FERTILIZER.get()).getItem(), p.containerMenu.getSlot(1).getItem().getItem());
        assertEquals(1, p.containerMenu.getSlot(0).getItem().getCount());
    }

    @Test
    void kazanOnALitCampfireCooksStew() {
        BlockPos pos = area();
        level().setBlock(pos, ModBlocks.PRIMITIVE_CAMPFIRE.get().defaultBlockState().setValue(CampfireBlock.LIT, true), 3);
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, new ItemStack(ModItems.KAZAN.get()), pos, Direction.UP);
        assertTrue(level().getBlockState(pos).getValue(PrimitiveCampfireBlock.CAULDRON));
        assertTrue(p.getMainHandItem().isEmpty());
        Boot.useOn(p, ItemStack.EMPTY, pos, Direction.UP);
        assertInstanceOf(PrimitiveCampfireMenu.class, p.containerMenu);
        shiftIn(p, new ItemStack(Items.BEEF));
        shiftIn(p, new ItemStack(Items.CARROT));
        Boot.tick(1200);
        System.out.println("campfire slots " + p.containerMenu.getItems());
        assertTrue(p.containerMenu.getItems().stream().anyMatch(s -> s.is(ModItems.HEARTY_STEW.get())));
    }

    @Test
    void oilLampBurnsDownAndTallowRefillsIt() {
        BlockPos pos = area();
        level().setBlock(pos, ModBlocks.OIL_LAMP.get().defaultBlockState(), 3);
        assertEquals(9, level().getBlockState(pos).getLightEmission());
        for (int i = 0; i < OilLampBlock.MAX_FUEL + 2; i++) level().getBlockState(pos).randomTick(level(), pos, level().getRandom());
        assertEquals(0, level().getBlockState(pos).getLightEmission());
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, new ItemStack(ModItems.TALLOW.get(), 2), pos, Direction.UP);
        assertEquals(OilLampBlock.MAX_FUEL, level().getBlockState(pos).getValue(OilLampBlock.FUEL));
        assertEquals(1, p.getMainHandItem().getCount());
    }

    @Test
    void loomWeavesThreadIntoClothTapByTap() {
        BlockPos pos = area();
        level().setBlock(pos, ModBlocks.LOOM.get().defaultBlockState(), 3);
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, new ItemStack(ModItems.LINEN_THREAD.get(), 4), pos, Direction.UP);
        for (int i = 0; i < 7; i++) Boot.useOn(p, ItemStack.EMPTY, pos, Direction.UP);
        System.out.println("loom msgs " + p.getOverlayMessages() + " inv " + p.getInventory().getItem(0) + p.getInventory().getItem(1));
        assertTrue(p.getInventory().contains(new ItemStack(ModItems.LINEN_CLOTH.get())));
    }
}
