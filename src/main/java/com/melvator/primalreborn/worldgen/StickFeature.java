/*
 * Drops a surface stick onto dirt-like ground below a start point. place first walks down at most
 * 64 blocks through passable blocks. It then validates the resting spot and the block under it,
 * and sets a stick facing a random horizontal direction. Every rejection goes through fail, which
 * returns false and logs only the first five rejections, counted by one static atomic counter
 * shared by all calls.
 */
package com.melvator.primalreborn.worldgen;

import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.SurfaceStickBlock;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

import org.slf4j.Logger;

/**
 * Палка на грунте. Спускается от исходной точки сквозь воздух, листву и
 * заменяемые блоки без коллизии и ложится на устойчивый земляной блок.
 */
public record StickFeature() implements Feature {

    public static final MapCodec<StickFeature> CODEC = MapCodec.unit(StickFeature::new);

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static and shared across all calls and threads, and never reset, so logging stops for the
     * rest of the run after five failures.
     */
    private static final AtomicInteger FAIL_LOG = new AtomicInteger();

    public MapCodec<StickFeature> codec() {
        return CODEC;
    }

    /** Пишет в лог первые пять отказов. */
    private static boolean fail(String why, BlockPos pos, BlockState state) {
        // getAndIncrement returns the old value, so counts 0 to 4 log and later calls stay silent
        // while the counter keeps rising.
        if (FAIL_LOG.getAndIncrement() < 5) {
            LOGGER.info("[primalreborn] StickFeature: не вышло на {} ({}): {}", pos, why, state);
        }
        return false;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos origin) {
        BlockPos.MutableBlockPos pos = origin.mutable();
        // Each step tests the block under the current position. The loop stops at a non-passable
        // or fluid block, or after 64 moves. Example: an origin at y = 80 above ground whose top
        // block is at y = 63 ends at y = 64 after 16 moves.
        for (int i = 0; i < 64; i++) {
            BlockPos next = pos.below();
            BlockState below = level.getBlockState(next);
            // Сквозное для падения: воздух, листва и заменяемые блоки без коллизии.
            boolean passable = below.isAir() || below.is(BlockTags.LEAVES)
                    || (below.canBeReplaced() && below.getCollisionShape(level, next).isEmpty());
            if (!passable || !level.getFluidState(next).isEmpty()) break;
            pos.move(Direction.DOWN);
        }
        // If the 64-move cap is reached over more air, the block below the spot is air and the
        // dirt check rejects it.
        BlockPos spot = pos.immutable();
        BlockPos ground = spot.below();

        BlockState state = level.getBlockState(spot);
        // Needed because the loop tests only blocks beneath the current position. When the first
        // step fails, the spot is the origin itself and has not been checked.
        if (!state.isAir() && !state.canBeReplaced()) return fail("место занято", spot, state);
        if (!level.getFluidState(spot).isEmpty()) return fail("жидкость", spot, state);

        // Грунт: тег DIRT и явный список земляных блоков.
        BlockState below = level.getBlockState(ground);
        // Any one matching test accepts the ground; the explicit blocks are accepted whether or
        // not the tag contains them.
        boolean okGround = below.is(BlockTags.DIRT)
                || below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT)
                || below.is(Blocks.COARSE_DIRT) || below.is(Blocks.PODZOL)
                || below.is(Blocks.MYCELIUM) || below.is(Blocks.ROOTED_DIRT)
                || below.is(Blocks.MOSS_BLOCK) || below.is(Blocks.DIRT_PATH);
        if (!okGround) return fail("земля не подходит", ground, below);
        // Ground that passes the dirt test must still have a full top face to hold the stick.
        if (!below.isFaceSturdy(level, ground, Direction.UP)) {
            return fail("верх блока не сплошной", ground, below);
        }

        BlockState stick = ModBlocks.SURFACE_STICK.get().defaultBlockState()
                .setValue(SurfaceStickBlock.FACING,
                        Direction.Plane.HORIZONTAL.getRandomDirection(random));
        // Flag 2 updates clients without triggering neighbor block updates.
        level.setBlock(spot, stick, 2);
        return true;
    }
}
