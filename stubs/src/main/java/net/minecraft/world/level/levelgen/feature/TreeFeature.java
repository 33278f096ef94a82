// Stand-in for the host class net.minecraft.world.level.levelgen.feature.TreeFeature: the minecraft:tree feature with
// a straight trunk and a blob of foliage, read from the tree configuration's providers and placers.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record TreeFeature(BlockState trunk, int[] height, BlockState foliage, int[] blob) implements Feature {
    /** A simple_state_provider: its "state". */
    private static final Codec<BlockState> PROVIDER = BlockState.CODEC.fieldOf("state").codec();
    /** A straight trunk placer: base_height + 0..height_rand_a + 0..height_rand_b. */
    private static final Codec<int[]> TRUNK = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("base_height").forGetter(a -> a[0]), Codec.INT.fieldOf("height_rand_a").forGetter(a -> a[1]),
            Codec.INT.fieldOf("height_rand_b").forGetter(a -> a[2])).apply(i, (a, b, c) -> new int[]{a, b, c}));
    /** A blob foliage placer: radius, offset and height. */
    private static final Codec<int[]> BLOB = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("radius").forGetter(a -> a[0]), Codec.INT.fieldOf("offset").forGetter(a -> a[1]),
            Codec.INT.fieldOf("height").forGetter(a -> a[2])).apply(i, (a, b, c) -> new int[]{a, b, c}));
    public static final MapCodec<TreeFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            PROVIDER.fieldOf("trunk_provider").forGetter(TreeFeature::trunk), TRUNK.fieldOf("trunk_placer").forGetter(TreeFeature::height),
            PROVIDER.fieldOf("foliage_provider").forGetter(TreeFeature::foliage), BLOB.fieldOf("foliage_placer").forGetter(TreeFeature::blob))
            .apply(i, TreeFeature::new));

    @Override public MapCodec<TreeFeature> codec() { return CODEC; }

    /** Needs dirt below and room for the trunk; leaves go only where nothing solid stands. */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Only the block below is checked; the game's tree also turns grass under the trunk into
        // dirt, which never happens here.
        if (!level.getBlockState(origin.below()).is(BlockTags.DIRT)) return false;
        int h = height[0] + random.nextInt(height[1] + 1) + random.nextInt(height[2] + 1);
        for (int y = 0; y < h; y++) if (!free(level, origin.above(y))) return false;
        for (int y = 0; y < h; y++) level.setBlock(origin.above(y), trunk, 3);
        BlockPos top = origin.above(h);
        for (int y = blob[1]; y >= blob[1] - blob[2]; y--) {
            int r = Math.max(blob[0] - 1 - y / 2, 0);
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = top.offset(dx, y, dz);
                // Corner columns of each layer are always left out unless the layer is a single
                // block; the game's blob placer keeps some corners at random.
                if ((r == 0 || Math.abs(dx) != r || Math.abs(dz) != r) && free(level, p)) level.setBlock(p, foliage, 3);
            }
        }
        return true;
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.isAir() || s.canBeReplaced();
    }
}
