/*
 * Mixin on Biome that replaces vanilla's answers to whether a spot freezes, whether snow settles,
 * and which precipitation falls. For readers where SeasonState.climateOf holds, both freeze checks
 * and the snow check return true only when SeasonClimate.isFreezing and the matching ClimateHooks
 * spot test both agree. For other readers, genOverride can force the verdict from the Z coordinate
 * alone, or return null to let vanilla run. Precipitation is adjusted after vanilla returns: any
 * non-NONE result becomes SNOW or RAIN from a position-aware temperature.
 */
package com.melvator.primalreborn.mixin;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.ClimateHooks;
import com.melvator.primalreborn.farming.Geography;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.farming.SeasonState;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets PrimalReborn override vanilla's freeze/snow/precipitation checks. In climate-season levels water freezes and snow
 * builds only when the real temperature is below 0 (via {@link SeasonClimate}); for other readers of precipitation biomes
 * the polar/permafrost zones decide. Precipitation type also uses the position-aware temperature.
 */
@Mixin(Biome.class)
public abstract class BiomeMixin {

    /** Override for non-{@link Level} readers: {@code null}=leave vanilla, else the forced freeze/snow verdict. */
    private Boolean primalreborn$genOverride(LevelReader level, BlockPos pos) {
        // A Level reader yields null here, so it falls back to vanilla. Zone rules apply only to
        // non-Level readers when seasons are enabled and the biome has precipitation at all.
        if (level instanceof Level || !PrimalConfig.seasonsEnabled() || !((Biome) (Object) this).hasPrecipitation()) return null;
        // Outside the polar zone the verdict is forced FALSE, whatever vanilla's temperature would
        // say.
        if (!PrimalClimate.polarZone(pos.getZ())) return Boolean.FALSE;
        // Inside the polar zone, only permafrost forces TRUE; the rest of the zone returns null
        // and keeps vanilla's answer.
        return PrimalClimate.permafrost(pos.getZ()) ? Boolean.TRUE : null;
    }

    /**
     * A HEAD injection that sets a return value cancels the vanilla body, so every branch that
     * calls setReturnValue fully replaces the result.
     */
    @Inject(method = "shouldFreeze(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;Z)Z", at = @At("HEAD"), cancellable = true)
    private void primalreborn$climateFreeze(LevelReader level, BlockPos pos, boolean mustBeAtEdge, CallbackInfoReturnable<Boolean> cir) {
        // The cast below throws ClassCastException if climateOf ever accepts a reader that is not
        // a Level.
        if (SeasonState.climateOf(level)) {
            cir.setReturnValue(SeasonClimate.isFreezing((Level) level, pos) && ClimateHooks.waterFreezeSpot(level, pos, mustBeAtEdge));
            // Returning here keeps climate levels from also running the generation override.
            return;
        }
        Boolean forced = primalreborn$genOverride(level, pos);
        // FALSE short-circuits the spot test; TRUE still needs waterFreezeSpot to pass. With null,
        // nothing is set and vanilla runs.
        if (forced != null) cir.setReturnValue(forced && ClimateHooks.waterFreezeSpot(level, pos, mustBeAtEdge));
    }

    /** Two-argument shouldFreeze variant (optional target); edge check always on. */
    @Inject(method = "shouldFreeze(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void primalreborn$climateFreezeShort(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (SeasonState.climateOf(level)) {
            // This variant has no mustBeAtEdge argument, so the spot test is always asked for the
            // edge case.
            cir.setReturnValue(SeasonClimate.isFreezing((Level) level, pos) && ClimateHooks.waterFreezeSpot(level, pos, true));
            return;
        }
        Boolean forced = primalreborn$genOverride(level, pos);
        if (forced != null) cir.setReturnValue(forced && ClimateHooks.waterFreezeSpot(level, pos, true));
    }

    /**
     * The same flow as the freeze hooks, but with snowSpot as the placement test in place of
     * waterFreezeSpot.
     */
    @Inject(method = "shouldSnow(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true)
    private void primalreborn$climateSnow(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (SeasonState.climateOf(level)) {
            cir.setReturnValue(SeasonClimate.isFreezing((Level) level, pos) && ClimateHooks.snowSpot(level, pos));
            return;
        }
        Boolean forced = primalreborn$genOverride(level, pos);
        if (forced != null) cir.setReturnValue(forced && ClimateHooks.snowSpot(level, pos));
    }

    /**
     * Injecting at RETURN lets vanilla's result be read first, so this hook only refines a result
     * and never computes one from scratch.
     */
    @Inject(method = "getPrecipitationAt", at = @At("RETURN"), cancellable = true)
    private void primalreborn$climatePrecipitation(BlockPos pos, int seaLevel, CallbackInfoReturnable<Biome.Precipitation> cir) {
        // NONE is left as it is, so biomes without precipitation stay dry even in the cold.
        if (cir.getReturnValue() == Biome.Precipitation.NONE || !SeasonState.active()) return; // seasons off ⇒ vanilla
        double t = PrimalClimate.temperatureAt(pos.getX(), pos.getZ(), pos.getY(), seaLevel, SeasonState.gameTime());
        // The geography offset is added to the base temperature, which is built from x, z, height,
        // sea level and game time.
        t += Geography.cachedTemperatureOffset(pos.getX(), pos.getZ(), SeasonState.gameTime());
        // The comparison is strict: t = -0.3 gives SNOW, while t = 0.0 gives RAIN.
        cir.setReturnValue(t < 0.0D ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN);
    }
}
