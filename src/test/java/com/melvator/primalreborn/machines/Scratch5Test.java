package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.client.menu.AnvilMenu;
import com.melvator.primalreborn.heat.Heat;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class Scratch5Test {
    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }
    @Test void hammer() {
        Boot.game();
        BlockPos mill = Boot.area().above(45);
        set(mill, ModBlocks.WINDMILL.get().defaultBlockState().setValue(WindmillBlock.FACING, Direction.WEST).setValue(WindmillBlock.SAILS, true));
        set(mill.east(), ModBlocks.FORGE_HAMMER.get().defaultBlockState().setValue(ForgeHammerBlock.AXIS, Direction.Axis.X));
        set(mill.east().below(), ModBlocks.STONE_ANVIL.get().defaultBlockState());
        ServerPlayer p = Boot.player(mill.east().south(2));
        Boot.tick(20);
        Boot.useOn(p, ItemStack.EMPTY, mill.east().below(), Direction.UP);
        AnvilMenu m = (AnvilMenu) p.containerMenu;
        ItemStack hot = new ItemStack(ModItems.BRONZE_INGOT.get());
        Heat.set(hot, 1200, level().getGameTime());
        p.getInventory().setItem(0, hot);
        m.clicked(m.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
        m.clickMenuButton(p, 10 + 2);
        for (int i = 0; i < 30; i++) { Boot.tick(20); System.out.println("work " + m.getWorkValue() + " steps " + m.getStepsUsed() + " ready " + m.isHammerReady() + " out " + m.getSlot(1).getItem() + " q " + m.getSlot(1).getItem().get(ModDataComponents.QUALITY.get())); if (!m.getSlot(1).getItem().isEmpty()) break; }
        // heat events: hot item in inventory cools and loses component
        p.closeContainer();
        ItemStack warm = new ItemStack(ModItems.BRONZE_INGOT.get());
        Heat.set(warm, 100, level().getGameTime());
        p.getInventory().setItem(5, warm);
        Boot.tick(260);
        System.out.println("warm " + p.getInventory().getItem(5).get(ModDataComponents.HEAT.get()));
    }
}
