/*
 * Sends a scout to a random loaded point 30 to 80 blocks from camp and surveys the area where it
 * ends up. plan gives no task until the NPC's service cooldown has passed, and each completed
 * survey pushes that cooldown 800 ticks ahead. The survey registers nearby camps through
 * Diplomacy. Then, only if the owner is online, it finds the nearest block of each Ores.category
 * inside the scan box and messages the owner about each find not yet reported. REPORTED is a
 * static map keyed by owner id, so a find is announced once per owner for as long as the map
 * lives.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.tribe.Diplomacy;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * <p>Go exploring. A scout walks out from camp in a random direction and looks around: nearby camps
 * become known, and the nearest ore, dig site, ruin and salt are reported to the tribe's owner.</p>
 */
public final class ScoutJob implements Job {

    private static final int SCAN_XZ = 12;
    private static final int SCAN_Y = 8;
    private static final int CONTACT_RADIUS = 80;
    /** Per owner id, hashes of (category, coarse position) already reported. */
    private static final Map<String, Set<Long>> REPORTED = new HashMap<>();

    @Override
    public Task plan(Ctx c) {
        // Uses the serviceReadyAt cooldown that complete sets.
        if (c.npc().serviceReadyAt() > c.now()) return null;
        return new ExploreTask(c);
    }

    /** Walk out to a random spot, look around. */
    private static final class ExploreTask extends Task {
        private final BlockPos target;

        ExploreTask(Ctx c) {
            BlockPos center = c.tribe().centerPos();
            BlockPos chosen = center;
            // Up to six tries to find a loaded column; if none of them is loaded, the scout
            // targets the camp center itself.
            for (int i = 0; i < 6; i++) {
                double angle = c.level().getRandom().nextDouble() * Math.PI * 2;
                // nextInt(51) yields 0 to 50, so the distance is 30 to 80 blocks. The cos and sin
                // offsets are truncated toward zero when cast to int.
                int dist = 30 + c.level().getRandom().nextInt(51);
                BlockPos column = center.offset((int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
                if (c.level().isLoaded(column)) {
                    // The target takes the surface height of that column, so the Y of the camp
                    // center does not matter.
                    chosen = c.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
                    break;
                }
            }
            this.target = chosen;
            this.timeout = 2400;
        }

        @Override
        protected BlockPos stand(Ctx c) {
            return target;
        }

        @Override
        protected double reach2() {
            return 16.0;
        }

        @Override
        protected int workTicks(Ctx c) {
            return 60;
        }

        @Override
        protected void working(Ctx c, int t) {
            if (t % 15 == 0) c.npc().swingWork();
        }

        @Override
        protected void complete(Ctx c) {
            survey(c);
            c.npc().setServiceReadyAt(c.now() + 800);
            c.member().xp++;
            Tribes.touch();
        }

        private void survey(Ctx c) {
            ServerLevel level = c.level();
            // The survey is centered on where the scout actually stands, which can differ from
            // target.
            BlockPos origin = c.npc().blockPosition();
            // Camps within reach become known to the tribe.
            Diplomacy.discoverCamps(level, c.tribe(), origin, CONTACT_RADIUS);

            ServerPlayer owner = level.getServer().getPlayerList()
                    .getPlayer(UUID.fromString(c.tribe().ownerId));
            // Camp discovery above still happens while the owner is offline. Only the reports are
            // skipped, and those finds are not added to REPORTED.
            if (owner == null) return;

            // Remember the nearest block of each category.
            Map<String, BlockPos> best = new HashMap<>();
            Map<String, Double> bestD = new HashMap<>();
            // Scans a 25 x 17 x 25 box, which is 10,625 positions.
            for (BlockPos p : BlockPos.betweenClosed(origin.offset(-SCAN_XZ, -SCAN_Y, -SCAN_XZ),
                    origin.offset(SCAN_XZ, SCAN_Y, SCAN_XZ))) {
                if (!level.isLoaded(p)) continue;
                BlockState state = level.getBlockState(p);
                if (state.isAir()) continue;
                String cat = Ores.category(state);
                if (cat == null) continue;
                double d = origin.distSqr(p);
                // Keeps only the closest block for each category; on equal distance, the first one
                // found stays.
                if (d < bestD.getOrDefault(cat, Double.MAX_VALUE)) {
                    bestD.put(cat, d);
                    best.put(cat, p.immutable());
                }
            }
            // Keyed by owner id, so all of one owner's scouts share a single reported set.
            Set<Long> known = REPORTED.computeIfAbsent(c.tribe().ownerId, k -> new HashSet<>());
            for (Map.Entry<String, BlockPos> e : best.entrySet()) {
                BlockPos p = e.getValue();
                // Coarse key: >> 3 floors x and z into 8-block cells, so x = -1 falls in cell -1
                // and x = 7 in cell 0. The cells are mixed with the category's hash. Y is ignored,
                // so a later find in the same cell and category is not reported again, whatever
                // its height.
                long key = ((long) (p.getX() >> 3) * 73856093L) ^ ((long) (p.getZ() >> 3) * 19349663L)
                        ^ e.getKey().hashCode();
                // Set.add returns false for a key already present, so only new finds are messaged.
                if (known.add(key)) {
                    owner.sendSystemMessage(Component.translatable("message.primalreborn.scout_found",
                            c.member().name,
                            Component.translatable("tribe.primalreborn.scout_cat_" + e.getKey()),
                            p.getX(), p.getY(), p.getZ()).withStyle(ChatFormatting.AQUA));
                }
            }
        }
    }
}
