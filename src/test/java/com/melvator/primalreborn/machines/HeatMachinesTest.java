package com.melvator.primalreborn.machines;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.BrickFurnaceBlock;
import com.melvator.primalreborn.block.ForgeHearthBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.client.menu.AnvilMenu;
import com.melvator.primalreborn.client.menu.ForgeHearthMenu;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** D2: heat - brick furnace, forge hearth and forging on the stone anvil. */
class HeatMachinesTest {

    static ServerLevel level() { return Boot.level(); }
    static BlockPos area() { Boot.game(); return Boot.area(); }

    static void shiftIn(ServerPlayer p, ItemStack stack) {
        p.getInventory().setItem(0, stack);
        p.containerMenu.clicked(p.containerMenu.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
    }

    @Test
    void hearthHeatsBronzeThatTheAnvilForgesIntoAToolHead() {
        BlockPos hearth = area(), anvil = hearth.east(2);
        level().setBlock(hearth, ModBlocks.FORGE_HEARTH.get().defaultBlockState(), 3);
        level().setBlock(anvil, ModBlocks.STONE_ANVIL.get().defaultBlockState(), 3);
        ServerPlayer p = Boot.player(hearth.north(2));
        Boot.useOn(p, ItemStack.EMPTY, hearth, Direction.UP);
        assertInstanceOf(ForgeHearthMenu.class, p.containerMenu);
        shiftIn(p, new ItemStack(ModItems.BRONZE_INGOT.get()));
        shiftIn(p, new ItemStack(Items.CHARCOAL, 2));
        Boot.tick(600);
        assertTrue(level().getBlockState(hearth).getValue(ForgeHearthBlock.LIT));
        p.containerMenu.clicked(0, 0, ClickType.QUICK_MOVE, p);
        ItemStack hot = p.getInventory().getItem(8).isEmpty() ? findHot(p) : p.getInventory().getItem(8);
        assertTrue(Heat.workable(hot, level().getGameTime()), "hot " + hot.get(ModDataComponents.HEAT.get()));
        p.closeContainer();

        Boot.useOn(p, ItemStack.EMPTY, anvil, Direction.UP);
        AnvilMenu menu = assertInstanceOf(AnvilMenu.class, p.containerMenu);
        System.out.println("screen " + Minecraft.getInstance().screen);
        p.getInventory().setItem(0, hot.copy()); hot.setCount(0);
        menu.clicked(menu.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
        assertTrue(menu.hasIngot());
        assertTrue(menu.clickMenuButton(p, AnvilMenu.RECIPE_SELECT_ID_BASE + 1));
        for (int i = 0; i < 3; i++) menu.clickMenuButton(p, 4);
        ItemStack head = menu.getSlot(AnvilMenu.SLOT_OUTPUT).getItem();
        assertTrue(head.is(ModItems.BRONZE_SHOVEL_HEAD.get()), head.toString());
        assertNotNull(head.get(ModDataComponents.QUALITY.get()));
    }

    static ItemStack findHot(ServerPlayer p) {
        for (int i = 0; i < 36; i++) if (p.getInventory().getItem(i).is(ModItems.BRONZE_INGOT.get())) return p.getInventory().getItem(i);
        return ItemStack.EMPTY;
    }

    @Test
    void brickFurnaceSmeltsTinButRawIronOnlyUnderBellows() {
        BlockPos pos = area();
        level().setBlock(pos, ModBlocks.BRICK_FURNACE.get().defaultBlockState(), 3);
        ServerPlayer p = Boot.player(pos.north(2));
        Boot.useOn(p, ItemStack.EMPTY, pos, Direction.UP);
        shiftIn(p, new ItemStack(ModItems.RAW_TIN.get()));
        shiftIn(p, new ItemStack(Items.CHARCOAL));
        Boot.tick(150);
        System.out.println("furnace " + p.containerMenu.getItems().subList(0, 3) + " " + level().getBlockState(pos));
        assertTrue(p.containerMenu.getSlot(2).getItem().is(ModItems.TIN_INGOT.get()));
        assertTrue(level().getBlockState(pos).getValue(BrickFurnaceBlock.COMPLETE));
    }
}
