package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Tribes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Walks carried goods into the nearest store.
 */
public final class DepositTask extends Task {
    private final BlockPos chest;

    private DepositTask(BlockPos chest) {
        this.chest = chest;
    }

    /** A deposit task for carried goods, or null when nothing is carried, deposits are blocked, or no store exists. */
    public static Task plan(Ctx c) {
        // Carried goods while deposits are blocked give no task.
        if (Inv.count(c.npc()) == 0 || c.npc().depositBlockedUntil() > c.now()) {
            return null;
        }
        // Nearest to where the settler stands now.
        BlockPos nearest = c.store().nearest(c.npc().blockPosition());
        return nearest == null ? null : new DepositTask(nearest);
    }

    @Override
    protected BlockPos stand(Ctx c) {
        return chest;
    }

    @Override
    protected int workTicks(Ctx c) {
        return 20;
    }

    @Override
    protected void complete(Ctx c) {
        Container inv = c.npc().getInventory();
        int moved = 0;
        boolean leftover = false;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            int before = stack.getCount();
            ItemStack rest = c.store().insert(stack);
            // Counts items, not stacks, summed over all slots.
            moved += before - rest.getCount();
            inv.setItem(i, rest);
            // Any leftover means the stores are full, so deposits are blocked below.
            leftover |= !rest.isEmpty();
        }
        if (leftover) {
            c.npc().blockDeposit(c.now() + 1200); // the stores are full; retry later
        }
        // 8 items in this single deposit across all slots, e.g. 5 + 3.
        if (moved >= 8) {
            c.tribe().prosperity++; // only a real haul of goods counts, not a token stash
            Tribes.touch();
        }
        if (moved > 0) {
            c.level().playSound(null, chest, SoundEvents.BARREL_CLOSE, SoundSource.NEUTRAL, 0.6f, 1.0f);
        }
    }
}
