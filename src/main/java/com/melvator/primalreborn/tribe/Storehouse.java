package com.melvator.primalreborn.tribe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The set of containers currently at a tribe's storage positions, with generic
 * take / count / insert operations over them. Any block entity that is a
 * {@link Container} counts; block entities must only be touched in a loaded
 * chunk, so anything not loaded is skipped rather than loaded.
 */
public final class Storehouse {

    private final List<Container> containers = new ArrayList<>();
    /**
     * Parallel to containers: index i in both lists refers to the same block, so the two lists are
     * only ever appended together.
     */
    private final List<BlockPos> positions = new ArrayList<>();

    private Storehouse() {}

    /** Gather the containers at {@code tribe}'s storage positions in {@code level}. */
    public static Storehouse of(ServerLevel level, Tribe tribe) {
        Storehouse house = new Storehouse();
        TribeScan scan = tribe.scan;
        // A tribe that has not been scanned yet gives an empty storehouse rather than failing.
        if (scan == null) {
            return house;
        }
        for (BlockPos pos : scan.storage) {
            house.add(level, pos);
        }
        return house;
    }

    /** The container at {@code pos} alone, when one is loaded there. */
    public static Storehouse at(ServerLevel level, BlockPos pos) {
        Storehouse house = new Storehouse();
        house.add(level, pos);
        return house;
    }

    private void add(ServerLevel level, BlockPos pos) {
        // Check the chunk before getBlockEntity so an unloaded position is skipped rather than
        // loaded.
        if (!level.isLoaded(pos)) {
            return;
        }
        if (level.getBlockEntity(pos) instanceof Container container) {
            containers.add(container);
            positions.add(pos);
        }
    }

    /** Whether no loaded container was found. */
    public boolean isEmpty() {
        return containers.isEmpty();
    }

    /** The nearest recorded storage position to {@code from}, or null when none is loaded. */
    public BlockPos nearest(BlockPos from) {
        BlockPos best = null;
        // Squared distance gives the same ordering without a square root; strict < keeps the
        // earlier position on a tie.
        double bestD = Double.MAX_VALUE;
        for (BlockPos pos : positions) {
            double d = pos.distSqr(from);
            if (d < bestD) {
                bestD = d;
                best = pos;
            }
        }
        return best;
    }

    /** How many items of {@code filter} are stored. */
    public int count(Predicate<ItemStack> filter) {
        int n = 0;
        for (Container c : containers) {
            for (int i = 0; i < c.getContainerSize(); i++) {
                ItemStack s = c.getItem(i);
                if (!s.isEmpty() && filter.test(s)) {
                    n += s.getCount();
                }
            }
        }
        return n;
    }

    /** Whether any of {@code filter} is stored. */
    public boolean has(Predicate<ItemStack> filter) {
        return count(filter) > 0;
    }

    /**
     * Pull up to {@code max} items matching {@code filter} out of the storage,
     * returning what was taken (empty when nothing matched). Only items of the
     * same kind as the first match are drawn, so the result is one stack type.
     */
    public ItemStack take(Predicate<ItemStack> filter, int max) {
        ItemStack taken = ItemStack.EMPTY;
        for (Container c : containers) {
            // Scanning goes on while nothing is taken and stops once max is reached; later
            // containers then exit this loop at once.
            for (int i = 0; i < c.getContainerSize() && (taken.isEmpty() || taken.getCount() < max); i++) {
                ItemStack s = c.getItem(i);
                if (s.isEmpty() || !filter.test(s)) {
                    continue;
                }
                // The first match fixes the kind, so stacks that pass the filter but differ in
                // item or components are left in place.
                if (!taken.isEmpty() && !ItemStack.isSameItemSameComponents(taken, s)) {
                    continue;
                }
                // For example, max 16 with 10 already taken gives want 6; a slot holding 4 gives
                // up all 4.
                int want = max - (taken.isEmpty() ? 0 : taken.getCount());
                ItemStack part = c.removeItem(i, Math.min(want, s.getCount()));
                if (taken.isEmpty()) {
                    taken = part;
                } else {
                    taken.grow(part.getCount());
                }
                c.setChanged();
            }
        }
        return taken;
    }

    /** Store {@code stack}, topping up matching stacks then filling empty slots; returns what didn't fit. */
    public ItemStack insert(ItemStack stack) {
        // Work on a copy so the caller's stack is never changed; rest ends as the part that did
        // not fit.
        ItemStack rest = stack.copy();
        for (Container c : containers) {
            for (int i = 0; i < c.getContainerSize() && !rest.isEmpty(); i++) {
                ItemStack s = c.getItem(i);
                // This first pass only tops up partial stacks of the same item, so loose items
                // merge before any empty slot is used.
                if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, rest)
                        || s.getCount() >= s.getMaxStackSize()) {
                    continue;
                }
                // For example, a max stack of 64 holding 50 leaves room for 14.
                int room = s.getMaxStackSize() - s.getCount();
                int moved = Math.min(room, rest.getCount());
                s.grow(moved);
                rest.shrink(moved);
                c.setChanged();
            }
        }
        for (Container c : containers) {
            for (int i = 0; i < c.getContainerSize() && !rest.isEmpty(); i++) {
                // canPlaceItem lets a container refuse an item for a given slot.
                if (c.getItem(i).isEmpty() && c.canPlaceItem(i, rest)) {
                    // Split by max stack size: a rest of 100 with max 64 fills one slot with 64,
                    // then the next with 36.
                    int moved = Math.min(rest.getMaxStackSize(), rest.getCount());
                    c.setItem(i, rest.copyWithCount(moved));
                    rest.shrink(moved);
                    c.setChanged();
                }
            }
        }
        return rest;
    }
}
