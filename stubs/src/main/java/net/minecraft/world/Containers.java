// Stand-in for the host class net.minecraft.world.Containers: drops container contents into the level as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }

    public static void dropContents(Level level, BlockPos pos, NonNullList<ItemStack> items) {
        for (ItemStack s : items) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), s);
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return;
        // This spawns one motionless entity at the block centre, while the game splits the stack
        // into randomly sized pieces with random offset and motion.
        ItemEntity e = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.copyAndClear());
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }
}
