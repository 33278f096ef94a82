package com.melvator.primalreborn.hazard;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.farming.PrimalClimate;
import com.melvator.primalreborn.farming.Season;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Server-side application of the climate hazards to the world and to players. */
@EventBusSubscriber(modid = "primalreborn")
public final class HazardEvents {
    /** What each player was last told about, so announcements fire on change — not every second. */
    private static final Map<UUID, Set<String>> SEEN = new ConcurrentHashMap<>();

    /** Horizontal radius around a player sampled for crop flooding each check. */
    private static final int WASH_RADIUS = 32;

    /**
     * Crop columns sampled per player on each flood check, which runs every other second.
     */
    private static final int WASH_SAMPLES = 10;

    /** Horizontal radius of the water check that decides whether a crop can be flooded. */
    private static final int WATER_RADIUS = 5;

    private HazardEvents() {}

    /** Hazards need both the config switch and an active climate in the level. */
    public static boolean enabled(Level level) {
        return PrimalConfig.climateHazardsEnabled() && PrimalClimate.enabled(level);
    }

    // --- temperature hooks ---

    /**
     * Extra wind chill for a player in the open: rises with blizzard intensity, 0 otherwise.
     */
    public static float windChill(Level level, BlockPos pos, boolean outdoors) {
        if (!outdoors || !enabled(level)) {
            return 0;
        }
        // A full blizzard adds 3.0 chill. The weakest active spell (intensity 0.1) still adds 0.3.
        return 3.0f * HazardSchedule.intensity(Hazard.BLIZZARD, level.getGameTime(), pos.getZ());
    }

    /** Multiplier on the thirst decay rate: droughts leave an open-sky player thirsty. */
    public static float thirstFactor(Player player) {
        var level = player.level();
        if (!enabled(level) || !level.canSeeSky(player.blockPosition())) {
            return 1.0f;
        }
        // At full drought, thirst decays 1.6 times as fast. The extra part scales with intensity.
        return 1.0f + 0.6f * HazardSchedule.intensity(
                Hazard.DROUGHT, level.getGameTime(), player.getBlockZ());
    }

    /** True while a drought is parching the band at {@code pos}. */
    public static boolean droughtAt(Level level, BlockPos pos) {
        return enabled(level) && HazardSchedule.active(Hazard.DROUGHT, level.getGameTime(), pos.getZ());
    }

    /** True while a blizzard grips the band at {@code pos}. */
    public static boolean blizzardAt(Level level, BlockPos pos) {
        return enabled(level) && HazardSchedule.active(Hazard.BLIZZARD, level.getGameTime(), pos.getZ());
    }

    /** True when surface water sits within reach of {@code pos} — i.e. a flood can fill the spot. */
    public static boolean floodProne(Level level, BlockPos pos) {
        // Scans an 11×11 area, two blocks below to one above, for up to 484 lookups. Callers
        // therefore run it last. Unloaded positions are skipped, not counted as water.
        var cursor = new BlockPos.MutableBlockPos();
        for (int dx = -WATER_RADIUS; dx <= WATER_RADIUS; dx++) {
            for (int dz = -WATER_RADIUS; dz <= WATER_RADIUS; dz++) {
                for (int dy = -2; dy <= 1; dy++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (level.hasChunkAt(cursor)
                            && level.getFluidState(cursor).is(FluidTags.WATER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // --- announcements ---

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && player.level() instanceof ServerLevel level
                && enabled(level)) {
            // Clearing first makes everything count as new, so a rejoining player hears every
            // active spell and pending warning again.
            SEEN.remove(player.getUUID());
            announce(level, player, false);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Also drops the entry for players who logged in while hazards were off.
        SEEN.remove(event.getEntity().getUUID());
    }

    /**
     * Once a second: announce hazard changes, apply the blizzard and flood effects every other
     * second, and at each dawn remind players of what is coming.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        var server = event.getServer();
        var level = server.overworld();
        if (!enabled(level)) {
            return;
        }
        long time = level.getGameTime();
        // Because time is a multiple of 20 past here, dawn below is true only when game time is an
        // exact multiple of 24000. The 40- and 200-tick checks also land on these ticks.
        if (time % 20 != 0) {
            return;
        }
        boolean dawn = time % 24000L < 20;
        boolean effects = time % 40 == 0; // every other second for the live effects
        boolean forceRain = time % 200 == 0;
        boolean floodSeen = false;
        // Creative and spectator players still get announcements. They take no effects, and their
        // band does not count toward forced rain.
        for (ServerPlayer player : level.players()) {
            announce(level, player, dawn);
            if (player.isCreative() || player.isSpectator()) {
                continue;
            }
            if (effects) {
                blizzardEffects(level, player);
                floodEffects(level, player);
            }
            floodSeen |= HazardSchedule.active(Hazard.FLOOD, time, player.getBlockZ());
        }
        // A flood at any player's band brings vanilla rain, unless it is already raining.
        if (forceRain && floodSeen && !level.isRaining()) {
            // Re-checked every 200 ticks, so rain that stops mid-flood is restarted within ten
            // seconds.
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withSuppressedOutput(),
                    "weather rain 6000");
        }
    }

    /**
     * Tokens are "A:" or "U:", then the hazard id and start day. Keying on start day makes a later
     * spell of the same hazard count as new.
     */
    private static void announce(ServerLevel level, ServerPlayer player, boolean dawn) {
        long time = level.getGameTime();
        int z = player.getBlockZ();
        long day = Season.totalDays(time);
        int warning = PrimalConfig.hazardWarningDays();
        Set<String> now = new HashSet<>();
        List<HazardSchedule.Event> active = new ArrayList<>();
        List<HazardSchedule.Event> upcoming = new ArrayList<>();
        for (Hazard hazard : Hazard.values()) {
            // A hazard yields either an active token or an upcoming one, never both. When a warned
            // spell begins, its "U:" token simply disappears.
            var current = HazardSchedule.current(hazard, time, z);
            if (current != null) {
                active.add(current);
                now.add("A:" + hazard.id() + ":" + current.startDay());
                continue;
            }
            var soon = HazardSchedule.upcoming(hazard, time, z, warning);
            if (soon != null) {
                upcoming.add(soon);
                now.add("U:" + hazard.id() + ":" + soon.startDay());
            }
        }
        var before = SEEN.getOrDefault(player.getUUID(), Set.of());
        if (before.equals(now) && !dawn) {
            return;
        }

        for (var e : active) {
            if (!before.contains("A:" + e.hazard().id() + ":" + e.startDay())) {
                var text = Component.translatable(
                                "message.primalreborn.hazard.start",
                                Component.translatable(e.hazard().langKey()))
                        .withStyle(ChatFormatting.RED);
                player.sendSystemMessage(text);
                // The second call, with overlay set, shows the same text above the hotbar.
                player.sendSystemMessage(text, true); // and once above the hotbar
            }
        }
        for (var e : upcoming) {
            boolean fresh = !before.contains("U:" + e.hazard().id() + ":" + e.startDay());
            if (!fresh && !dawn) {
                continue; // re-heard each morning until the spell starts
            }
            // upcoming() only returns spells starting after today, so days is at least 1. A start
            // on day 42 seen on day 40 reads "in 2 days".
            sendWarning(level, player, e, (int) (e.startDay() - day));
        }
        // An "A:" token also vanishes when the player walks into another band. An end message is
        // sent then too, not only when the spell runs out.
        for (String token : before) {
            if (token.startsWith("A:") && !now.contains(token)) {
                String id = token.split(":")[1];
                for (Hazard hazard : Hazard.values()) {
                    if (hazard.id().equals(id)) {
                        player.sendSystemMessage(
                                Component.translatable(
                                                "message.primalreborn.hazard.end",
                                                Component.translatable(hazard.langKey()))
                                        .withStyle(ChatFormatting.GREEN));
                    }
                }
            }
        }
        // The whole set is replaced, so tokens for spells no longer in view are forgotten.
        SEEN.put(player.getUUID(), now);
    }

    private static void sendWarning(
            ServerLevel level, ServerPlayer player, HazardSchedule.Event event, int days) {
        var name = Component.translatable(event.hazard().langKey());
        var head = days <= 1
                ? Component.translatable("message.primalreborn.hazard.warn_tomorrow", name)
                : Component.translatable("message.primalreborn.hazard.warn", name, days);
        player.sendSystemMessage(head.copy().withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(
                Component.translatable(event.hazard().tipsKey()).withStyle(ChatFormatting.GRAY));
        // Flood proneness is judged at where the player stands when warned.
        if (event.hazard() == Hazard.FLOOD && floodProne(level, player.blockPosition())) {
            player.sendSystemMessage(Component.translatable("message.primalreborn.hazard.flood_prone")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    // --- live effects ---

    /** A blizzard slows anyone still standing under open sky. */
    private static void blizzardEffects(ServerLevel level, ServerPlayer player) {
        var pos = player.blockPosition();
        // Intensity reaches 0.3 about 3600 ticks after the spell starts. The same threshold
        // applies near its end.
        if (HazardSchedule.intensity(Hazard.BLIZZARD, level.getGameTime(), pos.getZ()) < 0.3f
                || !level.canSeeSky(pos)) {
            return;
        }
        player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0, true, false));
    }

    /**
     * During a strong flood, sampled crops around the player with surface water nearby can be
     * washed away, dropping their items.
     */
    private static void floodEffects(ServerLevel level, ServerPlayer player) {
        float intensity = HazardSchedule.intensity(Hazard.FLOOD, level.getGameTime(), player.getBlockZ());
        // 0.5 means at least 6000 ticks into the spell and at least 6000 before its end.
        if (intensity < 0.5f) {
            return; // only a real flood reaches the crops
        }
        var random = level.getRandom();
        for (int i = 0; i < WASH_SAMPLES; i++) {
            // nextInt(65) - 32 gives offsets from -32 to 32 inclusive.
            int x = player.getBlockX() + random.nextInt(2 * WASH_RADIUS + 1) - WASH_RADIUS;
            int z = player.getBlockZ() + random.nextInt(2 * WASH_RADIUS + 1) - WASH_RADIUS;
            var column = new BlockPos(x, 0, z);
            if (!level.hasChunkAt(column)) {
                continue;
            }
            // The heightmap position is the first block above the highest motion-blocking one. For
            // a crop on farmland, that is the crop itself.
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, column);
            BlockState state = level.getBlockState(top);
            if (state.getBlock() instanceof CropBlock || state.is(BlockTags.CROPS)) {
                // The cheap 40% roll comes first so the costly water scan runs only for the crops
                // it might wash away.
                if (random.nextFloat() < 0.4f && floodProne(level, top)) {
                    level.destroyBlock(top, true);
                }
            }
        }
    }
}
