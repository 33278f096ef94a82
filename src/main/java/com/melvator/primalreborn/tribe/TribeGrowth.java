/*
 * Builds a settlement around a tribe's center in up to three cumulative steps, catching up from
 * the stage recorded in grown to the tribe's epoch capped at 2. grow runs each missing step
 * through build, which lays floors and posts. floor and post both find their column's surface
 * through ground, which scans a few blocks down for open, sky-lit natural ground. Step 0 lays a
 * dirt-path ring, step 1 adds four path avenues and corner fence posts topped with torches, and
 * step 2 paves a stone-brick square and turns posts into stone-brick walls with lanterns.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.config.PrimalConfig;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Growth of the tribe's settlement around its center. */
public final class TribeGrowth {
    private TribeGrowth() {}

    /** Post offsets (corners, side midpoints) and avenue directions around the center. */
    private static final int[][] CORNERS = {{4, 4}, {4, -4}, {-4, 4}, {-4, -4}};
    private static final int[][] MIDS = {{4, 0}, {-4, 0}, {0, 4}, {0, -4}};
    /**
     * DIRS are unit steps that build scales by 4 to 8, so each avenue runs from just outside the
     * square to eight blocks out; (1,0) gives x offsets 4 through 8.
     */
    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /** Advances the tribe's buildings up to its current epoch (at most 2); true if something grew. */
    public static boolean grow(ServerLevel level, Tribe tribe) {
        if (!PrimalConfig.tribeGrowth()) return false;
        // The target is the epoch clamped to 0..2, so epoch 5 still targets step 2 and a negative
        // epoch targets 0.
        int target = Math.max(0, Math.min(2, tribe.epoch));
        if (tribe.grown >= target) return false;
        BlockPos center = tribe.centerPos();
        // An unloaded center defers the whole growth, and grown stays unchanged so a later call
        // retries.
        if (!level.isLoaded(center)) return false;

        int from = tribe.grown;
        // Steps run in order because later ones reuse earlier work: step 2 paves over step 0's
        // paths and upgrades step 1's fences. Example: grown 0 and epoch 2 builds step 1, then
        // step 2.
        for (int step = from + 1; step <= target; step++) {
            build(level, center, step);
        }
        // Recorded even when some columns were skipped for unloaded or unsuitable ground; those
        // spots are not revisited.
        tribe.grown = target;

        // When grown was negative, which is the only case that builds step 0, the growth is
        // silent; otherwise particles, a chime and an owner message mark it.
        if (from >= 0) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    center.getX() + 0.5, center.getY() + 1.5, center.getZ() + 0.5,
                    24, 2.0, 0.6, 2.0, 0.0);
            level.playSound(null, center, SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.BLOCKS, 1.0F, 1.2F);
            // The owner is told only when online, since getPlayer returns null for a player who is
            // not connected.
            ServerPlayer owner = level.getServer().getPlayerList()
                    .getPlayer(UUID.fromString(tribe.ownerId));
            if (owner != null) {
                owner.sendSystemMessage(Component.translatable(
                        "message.primalreborn.tribe_growth_" + target).withStyle(ChatFormatting.GOLD));
            }
        }
        return true;
    }

    private static void build(ServerLevel level, BlockPos c, int step) {
        switch (step) {
            // The squared-distance band 4..10 keeps (2,0) at 4 and (3,1) at 10 but drops (1,1) at
            // 2 and (3,2) at 13, leaving the middle unpaved.
            case 0 -> { // the walk-pad ring
                for (int dx = -3; dx <= 3; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        int d2 = dx * dx + dz * dz;
                        if (d2 >= 4 && d2 <= 10) floor(level, c, dx, dz, Blocks.DIRT_PATH.defaultBlockState(), false);
                    }
                }
            }
            case 1 -> { // avenues and the fence posts
                for (int[] d : DIRS) {
                    for (int i = 4; i <= 8; i++) {
                        floor(level, c, d[0] * i, d[1] * i, Blocks.DIRT_PATH.defaultBlockState(), false);
                    }
                }
                // Fence posts stand only at the four corners at offset 4, just outside the 7x7
                // area, so they block neither the ring nor the avenues.
                for (int[] p : CORNERS) post(level, c, p[0], p[1], 1);
            }
            default -> { // stone-brick square, stone-brick wall posts with lanterns
                for (int dx = -3; dx <= 3; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        // overwritePath is true here, so step 0's ring paths become stone bricks
                        // too.
                        floor(level, c, dx, dz, Blocks.STONE_BRICKS.defaultBlockState(), true);
                    }
                }
                for (int[] p : CORNERS) post(level, c, p[0], p[1], 2);
                // Midpoint posts are new in step 2; no fence stood there, so they convert only
                // where both blocks are free.
                for (int[] p : MIDS) post(level, c, p[0], p[1], 2);
            }
        }
    }

    private static void floor(ServerLevel level, BlockPos c, int dx, int dz, BlockState state,
                              boolean overwritePath) {
        BlockPos ground = ground(level, c, dx, dz);
        if (ground == null) return;
        BlockState current = level.getBlockState(ground);
        // Unless overwritePath is set, a dirt path already there is left as it is.
        if (current.is(Blocks.DIRT_PATH) && !overwritePath) return;
        BlockPos above = ground.above();
        // ground() accepts only air, replaceable blocks or our fence posts above, so this clears things like plants
        // to leave the surface walkable.
        if (!level.getBlockState(above).isAir()) level.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
        // Flag 3 updates neighbours and sends the change to clients, as in every setBlock here.
        level.setBlock(ground, state, 3);
    }

    private static void post(ServerLevel level, BlockPos c, int dx, int dz, int step) {
        BlockPos ground = ground(level, c, dx, dz);
        if (ground == null) return;
        BlockPos base = ground.above();
        BlockPos gate = ground.above(2);
        BlockPos lantern = ground.above(3);
        // Each of the three blocks goes in only through put, so any occupied spot in the post is
        // left as found.
        if (step == 1) {
            put(level, base, Blocks.OAK_FENCE.defaultBlockState());
            put(level, gate, Blocks.OAK_FENCE.defaultBlockState());
            put(level, lantern, Blocks.TORCH.defaultBlockState());
        } else if (isOurs(level, base) && isOurs(level, gate)) {
            level.setBlock(base, Blocks.STONE_BRICK_WALL.defaultBlockState(), 3);
            level.setBlock(gate, Blocks.STONE_BRICK_WALL.defaultBlockState(), 3);
            BlockState old = level.getBlockState(lantern);
            // The lantern replaces the step-1 torch or fills free space; any other block there
            // stays.
            if (old.is(Blocks.TORCH) || old.isAir() || old.canBeReplaced()) {
                level.setBlock(lantern, Blocks.LANTERN.defaultBlockState(), 3);
            }
        }
    }

    private static boolean isOurs(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Oak fence counts as ours so step-1 posts can be turned into walls; fluid rules a spot
        // out even when it is replaceable.
        return (s.isAir() || s.canBeReplaced() || s.is(Blocks.OAK_FENCE)) && level.getFluidState(pos).isEmpty();
    }

    private static void put(ServerLevel level, BlockPos pos, BlockState state) {
        BlockState current = level.getBlockState(pos);
        // Water is replaceable but has a fluid state, so it is skipped; solid blocks are never
        // overwritten.
        if ((current.isAir() || current.canBeReplaced()) && level.getFluidState(pos).isEmpty()) {
            level.setBlock(pos, state, 3);
        }
    }

    /** Walk down from the center level to natural ground with open space above; null if none found or unloaded. */
    private static BlockPos ground(ServerLevel level, BlockPos c, int dx, int dz) {
        int x = c.getX() + dx, z = c.getZ() + dz;
        // Five heights are checked, from the center's level down to four below, and the highest
        // match wins; ground five or more blocks lower yields null.
        for (int y = c.getY(); y >= c.getY() - 4; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            // Any unloaded height aborts the whole column rather than skipping that block.
            if (!level.isLoaded(pos)) return null;
            BlockState s = level.getBlockState(pos);
            boolean natural = s.is(BlockTags.DIRT) || s.is(BlockTags.SAND)
                    || s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(Blocks.DIRT_PATH)
                    || s.is(Blocks.GRAVEL);
            if (natural) {
                BlockState above = level.getBlockState(pos.above());
                // only ground open to the sky counts
                if ((above.isAir() || above.canBeReplaced() || above.is(Blocks.OAK_FENCE))
                        && level.canSeeSky(pos.above())) {
                    return pos;
                }
            }
        }
        return null;
    }
}
