/*
 * Simulates a body temperature for each server player, stored in the TEMPERATURE attachment. tick
 * scans for nearby heat, advances wetness, and compares environment cold with clothing warmth to
 * get a per-update change. It then applies slowness, fatigue or freeze damage and announces stage
 * changes. tickOverlay separately maps low temperature onto vanilla frozen ticks for the frost
 * screen. LAST_STAGE holds each player's last announced stage; respawn resets the temperature to
 * WARM, and both respawn and logout clear the stage.
 */
package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.attachment.TemperatureData;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.ClothingWarmth;
import com.melvator.primalreborn.item.recipe.WaterproofGear;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "primalreborn")
public class TemperatureHandler {
    public static final int UPDATE_INTERVAL_TICKS = 20;

    /**
     * Stage thresholds on the body value: 0 at 650 or above, 1 below 650, 2 below 400, and 3 below
     * 200.
     */
    private static final int CHILLY_BELOW = 650;
    private static final int COLD_BELOW = 400;
    private static final int FREEZING_BELOW = 200;

    private static final int OVERLAY_BELOW = 500;

    /**
     * After any cold stage, only climbing to 800 or above counts as warmed again. This gap keeps
     * small swings from repeating messages.
     */
    private static final int WARMED_ABOVE = 800;

    /**
     * Per-update rates, multiplied by the cold deficit or warmth surplus in update.
     */
    private static final int LOSS_PER_COLD_POINT = 6;
    private static final int REGEN_BASE = 8;
    private static final int REGEN_PER_SURPLUS = 4;
    private static final int REGEN_MAX = 25;
    private static final int HEAT_SOURCE_REGEN = 45;

    private static final int HEAT_RADIUS_XZ = 3;
    private static final int HEAT_RADIUS_Y = 2;

    private static final int FREEZE_TICKS_FULL = 140;

    /**
     * Keyed by player UUID. A missing entry counts as stage 0.
     */
    private static final Map<UUID, Integer> LAST_STAGE = new ConcurrentHashMap<>();

    public static void tick(ServerPlayer player) {
        update(player, player.getData(ModAttachments.TEMPERATURE));
    }

    public static void tickOverlay(ServerPlayer player) {
        applyFrostOverlay(player, player.getData(ModAttachments.TEMPERATURE));
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.setData(ModAttachments.TEMPERATURE, TemperatureData.WARM);
            LAST_STAGE.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_STAGE.remove(event.getEntity().getUUID());
    }

    private static TemperatureData update(ServerPlayer player, TemperatureData data) {
        Level level = player.level();
        BlockPos pos = player.blockPosition();

        boolean nearHeat = isNearHeat(level, pos);
        // Wetness is advanced before clothingWarmth reads it in this same update.
        WetnessHandler.tick(player, nearHeat);

        float cold = environmentCold(player, level, pos);
        float warmth = clothingWarmth(player);

        int delta;
        // A nearby heat source overrides everything. Otherwise, cold 3, warmth 1 and coldRate 1
        // give -round(2 × 6) = -12. Warmth 3 and cold 0.5 give 8 + 10 = 18, and warmth 6 with cold
        // 0 gives 8 + 24 = 32, capped at 25.
        if (nearHeat) {
            delta = HEAT_SOURCE_REGEN;
        } else if (cold > warmth) {
            delta = -Math.round((cold - warmth) * LOSS_PER_COLD_POINT * (float) PrimalConfig.coldRate());
        } else {
            delta = Math.min(REGEN_MAX, REGEN_BASE + Math.round((warmth - cold) * REGEN_PER_SURPLUS));
        }

        TemperatureData updated = data.add(delta);
        // The attachment is written only when the body value changed.
        if (updated.body() != data.body())
            player.setData(ModAttachments.TEMPERATURE, updated);

        applyEffects(player, updated);
        announceStage(player, updated);
        return updated;
    }

    private static float environmentCold(Player player, Level level, BlockPos pos) {
        // Other dimensions contribute no cold, so there the delta depends only on clothing surplus
        // or heat.
        if (level.dimension() != Level.OVERWORLD)
            return 0;

        float cold = 0;

        // A cold biome adds 2 and a hot biome subtracts 2. A negative total widens the warmth
        // surplus and so speeds regeneration.
        Holder<Biome> biome = level.getBiome(pos);
        boolean hotBiome = biome.is(Tags.Biomes.IS_HOT_OVERWORLD);
        if (biome.is(Tags.Biomes.IS_COLD_OVERWORLD))
            cold += 2.0f;
        else if (hotBiome)
            cold -= 2.0f;

        cold += SeasonClimate.coldBonus(level, pos);

        // Altitude adds 2 at y ≥ 180 and 1 at y ≥ 120.
        if (pos.getY() >= 180)
            cold += 2.0f;
        else if (pos.getY() >= 120)
            cold += 1.0f;

        boolean outdoors = level.canSeeSky(pos.above());

        cold += HazardEvents.windChill(level, pos, outdoors);

        if (outdoors && level.getMaxLocalRawBrightness(pos) < 8)
            cold += 1.0f;

        // Rain adds 1, and thunder 1 more, unless a waterproof coat is worn.
        if (outdoors && level.isRainingAt(pos) && !WaterproofGear.hasCoat(player)) {
            cold += 1.0f;
            if (level.isThundering())
                cold += 1.0f;
        }

        if (player.isInWater())
            cold += WaterproofGear.waterPenalty(player);

        // Shelter removes one point of positive cold without going below zero, and leaves negative
        // cold unchanged.
        if (!outdoors && cold > 0)
            cold = Math.max(0.0f, cold - 1.0f);

        return cold;
    }

    private static float clothingWarmth(ServerPlayer player) {
        float dry = 0;
        float wettable = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack stack = player.getItemBySlot(slot);
            float w = ClothingWarmth.of(stack);
            // Rubberized coat and boots keep full warmth. Every other piece is scaled by the
            // wetness factor.
            if (stack.is(ModItems.RUBBERIZED_COAT.get()) || stack.is(ModItems.RUBBERIZED_BOOTS.get())) {
                dry += w;
            } else {
                wettable += w;
            }
        }
        return dry + wettable * WetnessHandler.warmthFactor(WetnessHandler.wetness(player));
    }

    /**
     * Scans a 7×5×7 box of 245 blocks. Fire, magma, lava or any lit block other than the redstone
     * ones returns true at the first match.
     */
    private static boolean isNearHeat(Level level, BlockPos center) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -HEAT_RADIUS_XZ; dx <= HEAT_RADIUS_XZ; dx++)
            for (int dy = -HEAT_RADIUS_Y; dy <= HEAT_RADIUS_Y; dy++)
                for (int dz = -HEAT_RADIUS_XZ; dz <= HEAT_RADIUS_XZ; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    if (state.isAir())
                        continue;
                    if (state.is(BlockTags.FIRE) || state.is(Blocks.MAGMA_BLOCK)
                            || state.getFluidState().is(FluidTags.LAVA))
                        return true;
                    if (state.hasProperty(BlockStateProperties.LIT)
                            && state.getValue(BlockStateProperties.LIT)
                            && !isRedstoneLight(state))
                        return true;
                }
        return false;
    }

    private static boolean isRedstoneLight(BlockState state) {
        return state.is(Blocks.REDSTONE_LAMP) || state.is(Blocks.REDSTONE_TORCH)
                || state.is(Blocks.REDSTONE_WALL_TORCH) || state.is(Blocks.REDSTONE_ORE)
                || state.is(Blocks.DEEPSLATE_REDSTONE_ORE);
    }

    private static void applyEffects(ServerPlayer player, TemperatureData data) {
        int body = data.body();
        if (body < FREEZING_BELOW) {
            // Effects last 60 ticks, three times UPDATE_INTERVAL_TICKS. They are ambient and show
            // no particles.
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1, true, false));
            player.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 60, 0, true, false));
        } else if (body < COLD_BELOW) {
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0, true, false));
        }
        // Freeze damage hits at body 0 or below, only on even-numbered blocks of
        // UPDATE_INTERVAL_TICKS ticks, and only while health stays above 1.
        if (body <= 0 && (player.tickCount / UPDATE_INTERVAL_TICKS) % 2 == 0 && player.getHealth() > 1.0f) {
            player.hurtServer(player.level(), player.damageSources().freeze(), 1.0f);
        }
    }

    private static void applyFrostOverlay(ServerPlayer player, TemperatureData data) {
        if (data.body() >= OVERLAY_BELOW)
            return;
        // Body 250 gives t 0.5 and round(0.5 × 135) = 68 frozen ticks, while body 0 gives the 135
        // maximum. Existing frozen ticks are only raised, never lowered.
        float t = 1.0f - data.body() / (float) OVERLAY_BELOW;
        int frozen = Math.min(FREEZE_TICKS_FULL - 5, Math.round(t * (FREEZE_TICKS_FULL - 5)));
        if (player.getTicksFrozen() < frozen) {
            player.setTicksFrozen(frozen);
        }
    }

    private static void announceStage(ServerPlayer player, TemperatureData data) {
        int body = data.body();
        int stage;
        if (body < FREEZING_BELOW)
            stage = 3;
        else if (body < COLD_BELOW)
            stage = 2;
        else if (body < CHILLY_BELOW)
            stage = 1;
        else
            stage = 0;

        // A worse stage is announced and stored. A body of 800 or above after any cold stage
        // announces warmed and stores 0. An improvement below 800 returns early, so the worse
        // stage stays stored and doesn't repeat its message when the body dips back. Example:
        // stored 2, then body 500 (stage 1) keeps 2, and a fall to 350 sends nothing.
        int last = LAST_STAGE.getOrDefault(player.getUUID(), 0);
        if (stage > last) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.temp_stage_" + stage));
        } else if (last > 0 && body >= WARMED_ABOVE) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.temp_warmed"));
            stage = 0;
        } else if (stage < last) {
            return;
        }
        LAST_STAGE.put(player.getUUID(), stage);
    }
}
