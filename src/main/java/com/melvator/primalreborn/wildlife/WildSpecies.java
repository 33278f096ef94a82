package com.melvator.primalreborn.wildlife;

import com.melvator.primalreborn.block.WildBerryBushBlock;
import com.melvator.primalreborn.entity.Bear;
import com.melvator.primalreborn.entity.Bison;
import com.melvator.primalreborn.entity.Boar;
import com.melvator.primalreborn.entity.Deer;
import com.melvator.primalreborn.farming.Season;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The four wild species and their ecology: herd size, migration, breeding
 * seasons, hide grading, what they eat and what eating does to the land.
 */
public enum WildSpecies {
    /**
     * The arguments are id, herd cap, migration range, breeding seasons and hide offset. Boar and
     * bear have range 0 and never migrate.
     */
    DEER("deer", 10, 64, EnumSet.of(Season.SUMMER, Season.AUTUMN), 0F),
    BISON("bison", 14, 96, EnumSet.of(Season.SUMMER, Season.AUTUMN), 0.3F),
    BOAR("boar", 8, 0, EnumSet.of(Season.SPRING, Season.SUMMER), -0.2F),
    BEAR("bear", 2, 0, EnumSet.of(Season.SPRING, Season.SUMMER), 0.5F);

    public final String id;
    /**
     * Natural breeding stops once this many kin are within 24 blocks, the animal itself included.
     * Player-fed breeding allows two more.
     */
    public final int herdCap;
    /** Distance from home to the winter anchor; 0 means the species doesn't migrate. */
    public final int migrationRange;
    /** Species offset added to the hide score — bison grade out richer, boars leaner. */
    public final float hideBase;
    public final TagKey<Biome> summerRange;
    public final TagKey<Biome> winterRange;
    private final Set<Season> breedingSeasons;

    WildSpecies(String id, int herdCap, int migrationRange, Set<Season> breedingSeasons, float hideBase) {
        this.id = id;
        this.herdCap = herdCap;
        this.migrationRange = migrationRange;
        this.breedingSeasons = breedingSeasons;
        this.hideBase = hideBase;
        // The id builds the tag names, such as primalreborn:habitat/deer_summer for DEER.
        this.summerRange = biomeTag("habitat/" + id + "_summer");
        this.winterRange = biomeTag("habitat/" + id + "_winter");
    }

    private static TagKey<Biome> biomeTag(String path) {
        return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("primalreborn", path));
    }

    /**
     * Returns null for any other entity, and callers treat null as not a wild species.
     */
    public static WildSpecies of(Entity entity) {
        if (entity instanceof Deer) return DEER;
        if (entity instanceof Bison) return BISON;
        if (entity instanceof Boar) return BOAR;
        if (entity instanceof Bear) return BEAR;
        return null;
    }

    public boolean is(Entity entity) {
        return of(entity) == this;
    }

    /**
     * With no season known, every species breeds.
     */
    public boolean breeds(Season season) {
        return season == null || breedingSeasons.contains(season);
    }

    /** What this species hunts — only bears hunt. */
    public boolean isPrey(LivingEntity entity) {
        if (this != BEAR) return false;
        // Only young bison count. Rabbits, deer and boars are prey at any age.
        if (entity instanceof Bison bison) return bison.isBaby();
        return entity instanceof Deer || entity instanceof Boar || entity instanceof Rabbit;
    }

    /**
     * Fed value of eating one block (0 = won't touch it): boars also take
     * berries and mushrooms, bears only ripe berries, deer and bison graze.
     */
    public float foodValue(BlockState state) {
        Block block = state.getBlock();
        // Age 2 and up counts as ripe for both kinds of bush.
        boolean berry = (block == Blocks.SWEET_BERRY_BUSH && state.getValue(SweetBerryBushBlock.AGE) >= 2)
                || (block instanceof WildBerryBushBlock && state.getValue(WildBerryBushBlock.AGE) >= 2);
        boolean rough = state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN);
        boolean grass = state.is(Blocks.GRASS_BLOCK);
        return switch (this) {
            // Deer rank berries (25) over grass blocks (14) over rough plants (10). Bison never
            // eat berries.
            case DEER -> berry ? 25F : rough ? 10F : grass ? 14F : 0F;
            case BISON -> rough ? 10F : grass ? 16F : 0F;
            case BOAR -> berry ? 22F
                    : state.is(Blocks.BROWN_MUSHROOM) || state.is(Blocks.RED_MUSHROOM) ? 12F
                    : grass ? 12F : 0F;
            case BEAR -> berry ? 35F : 0F;
            default -> 0F;
        };
    }

    /** What eating does to the block: grass may turn to dirt, bushes are picked back, the rest is removed. */
    public void afterEaten(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Grass and bushes survive a meal, while rough plants and mushrooms fall through to the
        // last branch.
        if (state.is(Blocks.GRASS_BLOCK)) {
            // 35% of grazed grass blocks become dirt; the rest stay grass.
            if (random.nextFloat() < 0.35F) level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        } else if (state.is(Blocks.SWEET_BERRY_BUSH)) {
            // Age 1 leaves the bush unripe, so it must grow again before any species eats it.
            level.setBlockAndUpdate(pos, state.setValue(SweetBerryBushBlock.AGE, 1));
        } else if (state.getBlock() instanceof WildBerryBushBlock) {
            level.setBlockAndUpdate(pos, state.setValue(WildBerryBushBlock.AGE, 1));
        } else {
            // destroyBlock with false drops no items.
            level.destroyBlock(pos, false); // anything else is torn down outright
        }
    }
}
