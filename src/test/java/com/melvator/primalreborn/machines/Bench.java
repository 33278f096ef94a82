package com.melvator.primalreborn.machines;

import com.melvator.primalreborn.Boot;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import java.util.function.Supplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** What the machine tests do in the world, as the player and the game do it. */
final class Bench {
    private Bench() {}

    static ServerLevel level() { return Boot.level(); }

    /** A fresh area of the booted world. */
    static BlockPos area() { Boot.game(); return Boot.area(); }

    /** A fresh area at the given height above sea level. */
    static BlockPos areaAt(int altitude) { return area().atY(level().getSeaLevel() + altitude); }

    static BlockState of(Supplier<? extends Block> block) { return block.get().defaultBlockState(); }

    static BlockState state(BlockPos pos) { return level().getBlockState(pos); }

    static void set(BlockPos pos, BlockState state) { level().setBlock(pos, state, 3); }

    static ItemStack slot(BlockPos pos, int i) { return ((Container) level().getBlockEntity(pos)).getItem(i); }

    static String lastMessage(ServerPlayer p) { return p.getSystemMessages().getLast().getString(); }

    /** Shift-clicks the stack from the first hotbar slot into the open menu. */
    static void shiftIn(ServerPlayer p, ItemStack stack) {
        p.getInventory().setItem(0, stack);
        p.containerMenu.clicked(p.containerMenu.slots.size() - 9, 0, ClickType.QUICK_MOVE, p);
    }
}
