// Stand-in for the host class net.minecraft.tags.BiomeTags: the vanilla biome tags the mod reads, with their entries.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = TagKey.vanilla(Registries.BIOME, "is_ocean", "ocean", "deep_ocean", "cold_ocean", "warm_ocean", "lukewarm_ocean", "frozen_ocean");
    public static final TagKey<Biome> IS_RIVER = TagKey.vanilla(Registries.BIOME, "is_river", "river", "frozen_river");
    public static final TagKey<Biome> IS_MOUNTAIN = TagKey.vanilla(Registries.BIOME, "is_mountain", "meadow", "grove", "snowy_slopes", "jagged_peaks", "frozen_peaks", "stony_peaks");

    private BiomeTags() {}
}
