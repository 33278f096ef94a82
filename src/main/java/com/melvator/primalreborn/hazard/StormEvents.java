package com.melvator.primalreborn.hazard;

import com.melvator.primalreborn.farming.SoilFertility;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Effects of the roaming storm fronts: hail hurts exposed players and knocks back crops, downpours
 * erode unirrigated farmland, and a front about to reach a player is announced ahead of time.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class StormEvents {
    // Horizontal radius of the surface sampling around a player, and samples per check.
    private static final int RADIUS = 32;
    /**
     * Samples per player on each 40-tick check. Erosion samples far more columns than hail.
     */
    private static final int HAIL_SAMPLES = 16;
    private static final int EROSION_SAMPLES = 60;

    /** Fertility a downpour strips from one sampled field block. */
    private static final int EROSION_AMOUNT = 3;

    /** How far ahead, in ticks, an approaching front is looked for. */
    private static final long LOOKAHEAD_TICKS = 1200;

    /** An approach is announced at most once per this many ticks, so circling or pacing can't spam. */
    private static final long WARN_COOLDOWN = 6000;

    /** Hail never hurts a player at or below this health. */
    private static final float HAIL_SAFE_HEALTH = 6.0f;

    /**
     * Tick of each player's last approach warning, and the storm kind they were last told they are
     * in. Both are cleared on logout.
     */
    private static final Map<UUID, Long> WARNED = new ConcurrentHashMap<>();
    private static final Map<UUID, StormFronts.Kind> IN_STORM = new ConcurrentHashMap<>();

    private StormEvents() {}

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        WARNED.remove(event.getEntity().getUUID());
        IN_STORM.remove(event.getEntity().getUUID());
    }

    /** Every other second: drive the live fronts against each player. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        var server = event.getServer();
        var level = server.overworld();
        if (!HazardEvents.enabled(level)) {
            return;
        }
        long time = level.getGameTime();
        if (time % 40 != 0) {
            return;
        }

        boolean hailSeen = false;
        for (ServerPlayer player : level.players()) {
            // Counted before the creative skip, so a creative player's band does bring thunder.
            hailSeen |= HazardSchedule.active(Hazard.HAIL, time, player.getBlockZ());
            if (player.isCreative() || player.isSpectator()) {
                continue;
            }
            var front = StormFronts.at(time, player.getX(), player.getZ(), level.isRaining());
            announce(level, player, front, time);
            switch (front.kind()) {
                case HAIL -> hailEffects(level, player, front, time);
                case DOWNPOUR -> downpourEffects(level, player, time);
                default -> {
                    // no storm effects
                }
            }
        }
        // A scheduled hail day at any player's band brings vanilla thunder.
        if (hailSeen && !level.isThundering() && time % 200 == 0) {
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withSuppressedOutput(),
                    "weather thunder 6000");
        }
    }

    private static void announce(ServerLevel level, ServerPlayer player, StormFronts.Front front, long time) {
        UUID id = player.getUUID();
        // Tell the player when the storm kind at their position changes.
        var before = IN_STORM.getOrDefault(id, StormFronts.Kind.NONE);
        // Only entering a storm is announced. Leaving one updates the map silently.
        if (front.kind() != before) {
            IN_STORM.put(id, front.kind());
            if (front.kind() != StormFronts.Kind.NONE) {
                player.sendSystemMessage(
                        Component.translatable("message.primalreborn.storm." + key(front.kind())), true);
            }
        }
        // While it rains, warn of a front arriving within the lookahead.
        if (front.kind() == StormFronts.Kind.NONE && level.isRaining()) {
            // Rain is assumed to continue over the lookahead window.
            var ahead = StormFronts.at(time + LOOKAHEAD_TICKS, player.getX(), player.getZ(), true);
            if (ahead.kind() != StormFronts.Kind.NONE && ahead.intensity() > 0.3f) {
                Long last = WARNED.get(id);
                // The first warning is always sent. After that, 6000 ticks (five minutes) must
                // pass.
                if (last == null || time - last >= WARN_COOLDOWN) {
                    WARNED.put(id, time);
                    player.sendSystemMessage(
                            Component.translatable("message.primalreborn.storm.approach." + key(ahead.kind())), true);
                }
            }
        }
    }

    private static String key(StormFronts.Kind kind) {
        // Every kind other than HAIL maps to "downpour". Callers never pass NONE.
        return kind == StormFronts.Kind.HAIL ? "hail" : "downpour";
    }

    /** Hail hurts an exposed player and knocks back a fraction of the crops around them. */
    private static void hailEffects(ServerLevel level, ServerPlayer player, StormFronts.Front front, long time) {
        var feet = player.blockPosition();
        // A hit can still take health below 6. The threshold only blocks further hits. Any head
        // item halves the damage to 1.
        if (front.intensity() >= 0.25f && level.canSeeSky(feet) && player.getHealth() > HAIL_SAFE_HEALTH) {
            float damage = player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() ? 2f : 1f;
            player.hurtServer(level, level.damageSources().generic(), damage);
        }
        var random = level.getRandom();
        for (int i = 0; i < HAIL_SAMPLES; i++) {
            int x = player.getBlockX() + random.nextInt(2 * RADIUS + 1) - RADIUS;
            int z = player.getBlockZ() + random.nextInt(2 * RADIUS + 1) - RADIUS;
            var column = new BlockPos(x, 0, z);
            if (!level.hasChunkAt(column)) {
                continue;
            }
            // Checked against the front at the sampled column, not at the player.
            var here = StormFronts.at(time, x + 0.5, z + 0.5, true);
            // At full intensity, each sampled column has a 30% chance.
            if (!here.is(StormFronts.Kind.HAIL) || random.nextFloat() >= 0.3f * here.intensity()) {
                continue;
            }
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
            BlockState crop = level.getBlockState(top);
            // Only CropBlock subclasses are beaten. Tagged crops outside that class are left
            // alone.
            if (crop.getBlock() instanceof CropBlock) {
                beatCrop(level, top, crop);
            }
        }
    }

    /** Knocks a struck crop back one growth stage, or destroys it at its first stage. */
    private static void beatCrop(ServerLevel level, BlockPos pos, BlockState crop) {
        IntegerProperty age = ageOf(crop);
        if (age == null) {
            return;
        }
        int value = crop.getValue(age);
        level.sendParticles(ParticleTypes.ITEM_SNOWBALL,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 6, 0.25, 0.2, 0.25, 0.05);
        level.playSound(null, pos, SoundEvents.GRASS_BREAK,
                SoundSource.WEATHER, 0.5f, 1.4f);
        if (value <= 0) {
            // The profile is read before destruction, because the crop state is gone afterwards.
            var profile = SoilFertility.profileOf(crop);
            // No drops. A crop knocked out at its first stage yields nothing.
            level.destroyBlock(pos, false);
            if (profile != null && SoilFertility.isFarmland(level, pos.below())) {
                SoilFertility.onHarvested(level, pos.below(), profile, false);
            }
        } else {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(pos, crop.setValue(age, value - 1), 3);
        }
    }

    private static IntegerProperty ageOf(BlockState state) {
        // Only a property literally named "age" counts. Crops without one are left untouched.
        for (var property : state.getProperties()) {
            if (property instanceof IntegerProperty
                            integer
                    && property.getName().equals("age")) {
                return integer;
            }
        }
        return null;
    }

    /** Under a downpour, unirrigated farmland around the player loses fertility to the runoff. */
    private static void downpourEffects(ServerLevel level, ServerPlayer player, long time) {
        var random = level.getRandom();
        for (int i = 0; i < EROSION_SAMPLES; i++) {
            int x = player.getBlockX() + random.nextInt(2 * RADIUS + 1) - RADIUS;
            int z = player.getBlockZ() + random.nextInt(2 * RADIUS + 1) - RADIUS;
            var column = new BlockPos(x, 0, z);
            if (!level.hasChunkAt(column)) {
                continue;
            }
            // Checked against the front at the sampled column, not at the player.
            var here = StormFronts.at(time, x + 0.5, z + 0.5, true);
            // At full intensity, each sampled column has a 60% chance.
            if (!here.is(StormFronts.Kind.DOWNPOUR) || random.nextFloat() >= 0.6f * here.intensity()) {
                continue;
            }
            BlockPos soil =
                    level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column)
                            .below();
            if (SoilFertility.isFarmland(level, soil)
                    && !SoilFertility.isIrrigated(level, soil)) {
                SoilFertility.erode(level, soil, EROSION_AMOUNT);
            }
        }
    }
}
