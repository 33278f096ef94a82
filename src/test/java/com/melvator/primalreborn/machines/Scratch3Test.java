package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class Scratch3Test {
    static ServerLevel level() { return Boot.level(); }
    static void set(BlockPos pos, BlockState s) { level().setBlock(pos, s, 3); }
    static void shiftIn(ServerPlayer p, ItemStack stack) {
        p.getInventory().setItem(0, stack);
        p.containerMenu.clicked(p.containerMenu.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
    }
    @Test void d1() {
        Boot.game();
        BlockPos b = Boot.area();
        ServerPlayer p = Boot.player(b.south(2));
        set(b, ModBlocks.TANNING_PIT.get().defaultBlockState());
        Boot.useOn(p, ItemStack.EMPTY, b, Direction.UP);
        shiftIn(p, new ItemStack(ModItems.RAW_HIDE.get())); shiftIn(p, new ItemStack(ModItems.WOOD_ASH.get())); shiftIn(p, new ItemStack(ModItems.TREE_BARK.get()));
        System.out.println("tan menu " + p.containerMenu.getItems().subList(0, 4));
        BlockPos r = b.east(3);
        set(r.below(), ModBlocks.PRIMITIVE_CAMPFIRE.get().defaultBlockState().setValue(CampfireBlock.LIT, true));
        set(r, ModBlocks.DRYING_RACK.get().defaultBlockState());
        p.closeContainer();
        Boot.useOn(p, ItemStack.EMPTY, r, Direction.UP);
        shiftIn(p, new ItemStack(ModItems.SALTED_MEAT.get()));
        System.out.println("rack menu " + p.containerMenu.getItems().subList(0, 2));
        BlockPos o = b.east(6);
        set(o, ModBlocks.CLAY_OVEN.get().defaultBlockState());
        p.closeContainer();
        Boot.useOn(p, ItemStack.EMPTY, o, Direction.UP);
        shiftIn(p, new ItemStack(ModItems.DOUGH.get())); shiftIn(p, new ItemStack(Items.CHARCOAL));
        System.out.println("oven menu " + p.containerMenu.getItems().subList(0, 5));
        BlockPos u = b.east(9);
        set(u, ModBlocks.CLAY_URN.get().defaultBlockState());
        p.closeContainer();
        Boot.useOn(p, ItemStack.EMPTY, u, Direction.UP);
        shiftIn(p, new ItemStack(ModItems.CABBAGE.get(), 3)); shiftIn(p, new ItemStack(ModItems.SALT.get()));
        System.out.println("urn menu " + p.containerMenu.getItems().subList(0, 3));
        p.closeContainer();
        Boot.tick(3601);
        System.out.println("tan " + ((net.minecraft.world.Container) level().getBlockEntity(b)).getItem(3) + " rack " + ((net.minecraft.world.Container) level().getBlockEntity(r)).getItem(1) + " oven " + ((net.minecraft.world.Container) level().getBlockEntity(o)).getItem(0) + " lit " + level().getBlockState(o) + " urn " + ((net.minecraft.world.Container) level().getBlockEntity(u)).getItem(0));
        ServerPlayerGameMode.destroyBlock(p, u);
        System.out.println("urn drops " + level().getEntitiesOfClass(ItemEntity.class, new AABB(u).inflate(2), e -> true).stream().map(e -> e.getItem().toString()).toList());
        BlockPos n = b.east(12);
        set(n, ModBlocks.FISHING_NET_BLOCK.get().defaultBlockState());
        Boot.tick(4000);
        Boot.useOn(p, ItemStack.EMPTY, n, Direction.UP);
        System.out.println("net inv " + p.getInventory().getItem(0) + p.getInventory().getItem(1) + p.getInventory().getItem(2));
    }
}
