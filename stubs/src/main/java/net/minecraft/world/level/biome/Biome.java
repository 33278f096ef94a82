// Stand-in for the host class net.minecraft.world.level.biome.Biome: climate values and the checks the mod reads or hooks.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.Fluids;

/** A biome's climate: base temperature and whether it has precipitation at all. */
public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }

    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public float getBaseTemperature() { return baseTemperature; }
    public boolean hasPrecipitation() { return hasPrecipitation; }

    /** Cold enough to snow at this height: the base temperature drops as a column rises above sea level. */
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        float t = baseTemperature - Math.max(0, pos.getY() - seaLevel - 17) * 0.00125F;
        return t < 0.15F;
    }

    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public boolean shouldFreeze(LevelReader level, BlockPos pos) { return shouldFreeze(level, pos, true); }

    /** Still water source in a cold column freezes; the edge check of the game is not modelled. */
    public boolean shouldFreeze(LevelReader level, BlockPos pos, boolean mustBeAtEdge) {
        if (coldEnoughToSnow(pos, level.getSeaLevel())) {
            var fluid = level.getFluidState(pos);
            return fluid.is(Fluids.WATER) && fluid.isSource() && level.getBlockState(pos).liquid();
        }
        return false;
    }

    /** Snow settles on an empty block over a solid one in a cold column. */
    public boolean shouldSnow(LevelReader level, BlockPos pos) {
        return coldEnoughToSnow(pos, level.getSeaLevel()) && level.isEmptyBlock(pos)
                && level.getBlockState(pos.below()).blocksMotion();
    }
}
