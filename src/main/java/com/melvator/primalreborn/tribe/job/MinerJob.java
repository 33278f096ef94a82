package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Tribes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * <p>Go fetch ore. The miner mines the nearest reachable ore within the tribe's radius; with no ore
 * in reach, it walks off to a random spot inside the territory to prospect.
 */
public final class MinerJob implements Job {

    /**
     * The scan box spans 25 x 17 x 25 blocks around the miner.
     */
    private static final int SCAN_XZ = 12;
    private static final int SCAN_Y = 8;
    private static final int CARRY_LIMIT = 24;

    @Override
    public Task plan(Ctx c) {
        // At CARRY_LIMIT or more items the miner deposits first. If no deposit can be planned, it
        // keeps mining.
        if (Inv.count(c.npc()) >= CARRY_LIMIT) {
            Task t = DepositTask.plan(c);
            if (t != null) return t;
        }
        Task mine = findOre(c);
        if (mine != null) return mine;
        // No ore in reach: prospect now and then, sharing the hunt cooldown.
        if (c.npc().huntReadyAt() <= c.now()) {
            // 400 ticks before the next prospecting walk. The same cooldown field serves hunting.
            c.npc().setHuntReadyAt(c.now() + 400);
            return new ProspectTask(c);
        }
        // May return null when there is nothing to deposit.
        return DepositTask.plan(c);   // nothing to do — at least give up what they hold
    }

    private static Task findOre(Ctx c) {
        BlockPos from = c.npc().blockPosition();
        BlockPos center = c.tribe().centerPos();
        long r = Tribes.radius(c.tribe().tier);
        ItemStack tool = c.npc().getMainHandItem();
        BlockPos bestOre = null;
        BlockPos bestStand = null;
        double bestD = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(from.offset(-SCAN_XZ, -SCAN_Y, -SCAN_XZ),
                from.offset(SCAN_XZ, SCAN_Y, SCAN_XZ))) {
            if (!c.level().isLoaded(p)) continue;
            // Only ore inside the territory counts. The radius is a long so r * r cannot overflow
            // int.
            if (center.distSqr(p) > r * r) continue;
            BlockState state = c.level().getBlockState(p);
            if (!Ores.isOre(state)) continue;
            // Ore the held tool cannot harvest is skipped on this scan.
            if (state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) {
                continue;
            }
            // The first side that faces air becomes the standing spot. Ore enclosed on all six
            // sides is never chosen.
            for (Direction d : Direction.values()) {
                BlockPos open = p.relative(d);
                if (c.level().getBlockState(open).isAir()) {
                    // Distance is measured from the miner to the ore, not to the standing spot.
                    double dist = from.distSqr(p);
                    if (dist < bestD) {
                        bestD = dist;
                        // Copied with immutable() because betweenClosed hands out one reused
                        // mutable position.
                        bestOre = p.immutable();
                        bestStand = open.immutable();
                    }
                    break;
                }
            }
        }
        return bestOre == null ? null : new MineTask(bestOre, bestStand);
    }

    /** Stand beside the ore, swing at it, let the block drop what it drops. */
    private static final class MineTask extends Task {
        private final BlockPos ore;
        private final BlockPos stand;

        MineTask(BlockPos ore, BlockPos stand) {
            this.ore = ore;
            this.stand = stand;
            this.timeout = 500;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return stand;
        }

        @Override
        protected int workTicks(Ctx c) {
            // Skill 0 gives 50 ticks, skill 1 gives 42, skill 3 gives 26, and skill 4 or more
            // floors at 20.
            return Math.max(20, 50 - 8 * c.skill());
        }

        @Override
        protected boolean valid(Ctx c) {
            // The task ends once the block is no longer ore.
            return Ores.isOre(c.level().getBlockState(ore));
        }

        @Override
        protected void working(Ctx c, int t) {
            if (t % 8 == 0) {
                c.npc().swingWork();
                c.level().playSound(null, ore, c.level().getBlockState(ore).getSoundType().getHitSound(),
                        SoundSource.BLOCKS, 0.5F, 1.0F);
            }
        }

        @Override
        protected void complete(Ctx c) {
            BlockState state = c.level().getBlockState(ore);
            if (!Ores.isOre(state)) return;   // someone beat us to it
            // Drops are computed before the block is destroyed, because afterwards the state is
            // air. destroyBlock(…, false) spawns no items, so the drops go only into the miner's
            // inventory.
            List<ItemStack> drops = Block.getDrops(state, c.level(), ore, null,
                    c.npc(), c.npc().getMainHandItem());
            c.level().destroyBlock(ore, false);
            for (ItemStack drop : drops) Inv.add(c.level(), c.npc(), drop);
            c.member().xp++;
            Tribes.touch();
        }
    }

    /** No ore near camp: the miner walks to a random surface spot in the territory. */
    private static final class ProspectTask extends Task {
        private final BlockPos spot;

        ProspectTask(Ctx c) {
            BlockPos center = c.tribe().centerPos();
            // At least 6. With a radius of 20, r is 16 and dx and dz fall in [-16, 16].
            int r = Math.max(6, Tribes.radius(c.tribe().tier) - 4);
            int dx = c.level().getRandom().nextInt(r * 2 + 1) - r;
            int dz = c.level().getRandom().nextInt(r * 2 + 1) - r;
            BlockPos column = center.offset(dx, 0, dz);
            // An unloaded column falls back to the camp centre.
            spot = c.level().isLoaded(column)
                    ? c.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column)
                    : center;
            this.timeout = 600;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return spot;
        }

        @Override
        protected double reach2() {
            // Squared reach, so arriving within 3 blocks is enough.
            return 9.0;
        }

        @Override
        protected int workTicks(Ctx c) {
            return 20;
        }

        @Override
        protected void complete(Ctx c) {
            // Nothing happens on arrival; the walk is the task.
        }
    }
}
