/*
 * Evens out how full the tribe's storage containers are. Fill is the share of non-empty slots, not
 * an item count. When the settler carries goods, `plan` sends them to the emptiest store under 90%
 * full, or hands off to `DepositTask` if there is none. Otherwise, after a cooldown, it compares
 * the fullest and emptiest stores and, if they differ enough, returns a `TakeTask` that pulls one
 * stack portion into the settler's inventory. The next `plan` then sees carried goods and delivers
 * them.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Storehouse;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Moves goods out of the fullest store and back into the emptier ones.
 */
public final class CarrierJob implements Job {
    /**
     * A move needs the source at least half full, a fill gap of at least 0.35 and a destination
     * below 0.9. For 27-slot chests with 18 and 5 used slots, 0.667 − 0.185 = 0.48 qualifies;
     * fills of 0.6 and 0.3 do not.
     */
    private static final float MIN_SOURCE_FILL = 0.5F;
    private static final float MIN_GAP = 0.35F;
    private static final float MAX_DEST_FILL = 0.9F;
    private static final int BATCH = 32;

    private record Store(BlockPos pos, Container container, float fill) {
    }

    @Override
    public Task plan(Ctx c) {
        List<Store> stores = stores(c);
        // Carried goods are handled before the cooldown check, so delivering is never delayed by
        // it.
        if (Inv.count(c.npc()) > 0) {
            Store dest = emptiest(stores);
            if (dest != null) {
                // The goods go into the chosen store first; what does not fit goes through
                // store().insert.
                return new DeliverTask(dest.pos());
            }
            return DepositTask.plan(c);
        }
        if (c.npc().serviceReadyAt() > c.now() || stores.size() < 2) {
            return null;
        }
        c.npc().setServiceReadyAt(c.now() + 200);
        Store source = null;
        Store dest = null;
        // Strict comparisons keep the first store on ties; if every fill is equal, source and
        // destination are the same store and no move is made.
        for (Store s : stores) {
            if (source == null || s.fill() > source.fill()) {
                source = s;
            }
            if (dest == null || s.fill() < dest.fill()) {
                dest = s;
            }
        }
        if (source == null || dest == null || source.pos().equals(dest.pos())) {
            return null;
        }
        if (source.fill() < MIN_SOURCE_FILL || source.fill() - dest.fill() < MIN_GAP || dest.fill() >= MAX_DEST_FILL) {
            return null;
        }
        return new TakeTask(source.pos());
    }

    private static List<Store> stores(Ctx c) {
        List<Store> list = new ArrayList<>();
        if (c.tribe().scan == null) {
            return list;
        }
        for (BlockPos p : c.tribe().scan.storage) {
            // Unloaded positions are skipped before the block entity is read.
            if (!c.level().isLoaded(p) || !(c.level().getBlockEntity(p) instanceof Container container)) {
                continue;
            }
            // Zero-size containers are skipped so the fill division never divides by zero.
            if (container.getContainerSize() <= 0) {
                continue;
            }
            int used = 0;
            for (int i = 0; i < container.getContainerSize(); i++) {
                if (!container.getItem(i).isEmpty()) {
                    used++;
                }
            }
            list.add(new Store(p, container, used / (float) container.getContainerSize()));
        }
        return list;
    }

    /**
     * Stores at or above 0.9 fill are never chosen; if all are, the result is null.
     */
    private static Store emptiest(List<Store> stores) {
        Store best = null;
        for (Store s : stores) {
            if (s.fill() < MAX_DEST_FILL && (best == null || s.fill() < best.fill())) {
                best = s;
            }
        }
        return best;
    }

    private static final class TakeTask extends Task {
        private final BlockPos pos;

        TakeTask(BlockPos pos) {
            this.pos = pos;
            this.timeout = 600;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return pos;
        }

        @Override
        protected int workTicks(Ctx c) {
            return 20;
        }

        @Override
        protected boolean valid(Ctx c) {
            return c.level().getBlockEntity(pos) instanceof Container;
        }

        @Override
        protected void complete(Ctx c) {
            if (!(c.level().getBlockEntity(pos) instanceof Container container)) {
                return;
            }
            // The slot with the largest stack is chosen, the first one on ties.
            int slot = -1;
            int most = 0;
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack s = container.getItem(i);
                if (!s.isEmpty() && s.getCount() > most) {
                    most = s.getCount();
                    slot = i;
                }
            }
            if (slot < 0) {
                return;
            }
            // At most 32 items move per trip; a 64-stack leaves 32 behind.
            ItemStack part = container.removeItem(slot, Math.min(BATCH, most));
            container.setChanged();
            Inv.add(c.level(), c.npc(), part);
            c.level().playSound(null, pos, SoundEvents.BARREL_OPEN, SoundSource.NEUTRAL, 0.5f, 1.0f);
        }
    }

    private static final class DeliverTask extends Task {
        private final BlockPos pos;

        DeliverTask(BlockPos pos) {
            this.pos = pos;
            this.timeout = 600;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return pos;
        }

        @Override
        protected int workTicks(Ctx c) {
            return 20;
        }

        @Override
        protected void complete(Ctx c) {
            Container inv = c.npc().getInventory();
            boolean moved = false;
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }
                ItemStack rest = c.store().insert(Storehouse.at(c.level(), pos).insert(stack));
                moved |= rest.getCount() < stack.getCount();
                inv.setItem(i, rest);
            }
            if (moved) {
                c.member().xp++;
                Tribes.touch();
                c.level().playSound(null, pos, SoundEvents.BARREL_CLOSE, SoundSource.NEUTRAL, 0.5f, 1.0f);
            } else {
                // When nothing fits anywhere, deposits are paused for 1200 ticks, the same pause
                // `DepositTask` uses for full stores.
                c.npc().blockDeposit(c.now() + 1200);
            }
        }
    }
}
