// Stand-in for the host interface net.minecraft.world.Container: a fixed number of item slots.
package net.minecraft.world;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The game leaves stillValid abstract, so each container must decide it; here it defaults to true.
 */
public interface Container extends Iterable<ItemStack> {
    int DEFAULT_DISTANCE_BUFFER = 4;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    void clearContent();

    default int getMaxStackSize() { return 99; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    default boolean stillValid(Player player) { return true; }

    default void startOpen(Player player) {}

    default void stopOpen(Player player) {}

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    default boolean canTakeItem(Container target, int slot, ItemStack stack) { return true; }

    default int countItem(Item item) {
        int n = 0;
        for (ItemStack s : this) if (s.getItem() == item) n += s.getCount();
        return n;
    }

    default boolean hasAnyOf(Set<Item> items) { return hasAnyMatching(s -> !s.isEmpty() && items.contains(s.getItem())); }

    default boolean hasAnyMatching(Predicate<ItemStack> p) {
        for (ItemStack s : this) if (p.test(s)) return true;
        return false;
    }

    @Override
    default Iterator<ItemStack> iterator() {
        return new Iterator<>() {
            private int i;
            @Override public boolean hasNext() { return i < getContainerSize(); }
            @Override public ItemStack next() { return getItem(i++); }
        };
    }

    static boolean stillValidBlockEntity(BlockEntity be, Player player) { return stillValidBlockEntity(be, player, DEFAULT_DISTANCE_BUFFER); }

    static boolean stillValidBlockEntity(BlockEntity be, Player player, int buffer) {
        if (be.getLevel() == null || be.getLevel().getBlockEntity(be.getBlockPos()) != be) return false;
        var p = be.getBlockPos();
        // This stub measures from the player's position to the block centre, while the game
        // measures from the player's eyes to the block's box.
        double reach = player.blockInteractionRange() + buffer;
        return player.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) <= reach * reach;
    }
}
