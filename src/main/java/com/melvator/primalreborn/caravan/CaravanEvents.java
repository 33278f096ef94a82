/*
 * Runs merchant caravans on the server, keeping each caravan's route state in entity tags and
 * mirroring the loaded ones in in-memory sets. The join and leave handlers add mobs to, and remove
 * them from, the leader and follower sets. Every DRIVE_INTERVAL ticks the overworld tick handler
 * first drives each leader, then moves each follower, then may spawn a new caravan. A spawned
 * captain is tagged before addFreshEntity, so the join handler sees its tags and registers it.
 * Arrival, dwell and disband all work by rewriting those tags, which drive reads back on later
 * passes.
 */
package com.melvator.primalreborn.caravan;

import com.melvator.primalreborn.camp.CampRegistry;
import com.melvator.primalreborn.camp.CampRole;
import com.melvator.primalreborn.camp.CampTraders;
import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.market.TradeMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Persistent merchant caravans. A Wandering Trader "captain" walks between
 * registered waystones in a straight line, turning dirt into dirt path as it
 * goes, followed by two trader llamas spawned with it. On arrival it reports
 * its trades to the camp's market, dwells, then heads for the next waystone.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class CaravanEvents {
    /**
     * LEADER is a bare marker tag. Each other prefix is followed by a number: a packed BlockPos
     * for DEST and the origin tags, a game time for WAIT, and a leader UUID for FOLLOW.
     */
    private static final String LEADER = "pr_caravan_leader";
    private static final String DEST = "pr_caravan_dest:";
    private static final String WAIT = "pr_caravan_wait:";
    private static final String FOLLOW = "pr_caravan_follow:";
    /** Tag marking the waystone a captain set out from (its stocked camp). */
    private static final String ORIGIN = "pr_caravan_origin:";
    /** Tag holding the waystone just reached; it becomes the origin once the dwell ends. */
    private static final String NEXT_ORIGIN = "pr_caravan_next:";

    /**
     * The stuck counter and the road chance are counted per drive pass, not per tick, so
     * STUCK_LIMIT 18 means 18 × 20 = 360 ticks without real movement.
     */
    private static final int DRIVE_INTERVAL = 20;
    /** Dwell at a waystone (~2 min). */
    private static final int WAIT_TICKS = 2400;
    private static final int STUCK_LIMIT = 18;
    /**
     * Measured horizontally from the waystone's block centre; height difference never counts.
     */
    private static final double ARRIVE_DIST = 7.0;

    /**
     * Compared by object identity, not equals. These sets are not saved and are rebuilt from tags
     * as entities join.
     */
    private static final Set<Mob> LEADERS = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<Mob> FOLLOWERS = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Holds the last seen X, the last seen Z, and the number of consecutive drive passes with
     * little movement, for each leader.
     */
    private static final Map<Mob, double[]> PROGRESS = new IdentityHashMap<>();
    /**
     * Static and unsaved, so the spawn clock starts at zero in every server run.
     */
    private static long lastSpawnTick = 0L;

    private CaravanEvents() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only server-side mobs take part; client copies of the same entities are ignored.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // The leader check comes first, so a mob carrying both LEADER and a FOLLOW tag is only
        // ever a leader.
        if (mob.entityTags().contains(LEADER)) {
            LEADERS.add(mob);
        } else if (followTarget(mob) != null) {
            FOLLOWERS.add(mob);
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // The entity is removed from all three collections, so a reloaded entity starts with fresh
        // stuck tracking when it rejoins.
        if (event.getEntity() instanceof Mob mob) {
            LEADERS.remove(mob);
            FOLLOWERS.remove(mob);
            PROGRESS.remove(mob);
        }
    }

    /**
     * Only the first tag with the prefix is read; if it is malformed the search stops with null
     * instead of trying later tags.
     */
    private static UUID followTarget(Mob mob) {
        for (String tag : mob.entityTags()) {
            if (tag.startsWith(FOLLOW)) {
                try {
                    return UUID.fromString(tag.substring(FOLLOW.length()));
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The waystone a captain set out from — the stocked camp it hauls goods from. */
    public static BlockPos originOf(Entity entity) {
        // Returns null when no origin tag exists or its value isn't a valid long.
        for (String tag : entity.entityTags()) {
            if (tag.startsWith(ORIGIN)) {
                try {
                    return BlockPos.of(Long.parseLong(tag.substring(ORIGIN.length())));
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads the first tag starting with prefix. Since setTagLong keeps at most one tag per prefix,
     * this is the latest value, and it is null when the tag is absent or unparseable.
     */
    private static Long tagLong(Mob mob, String prefix) {
        for (String tag : mob.entityTags()) {
            if (tag.startsWith(prefix)) {
                try {
                    return Long.parseLong(tag.substring(prefix.length()));
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void setTagLong(Mob mob, String prefix, long value) {
        // Iterates over a copy because removeTag changes the live tag collection. Clearing old
        // tags first keeps exactly one tag per prefix.
        for (String tag : new ArrayList<>(mob.entityTags())) {
            if (tag.startsWith(prefix)) {
                mob.removeTag(tag);
            }
        }
        mob.addTag(prefix + value);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Only the overworld is driven; a caravan mob in another dimension fails the level check
        // below and stands still.
        ServerLevel level = event.getServer().overworld();
        long time = level.getGameTime();
        if (time % DRIVE_INTERVAL != 0 || !PrimalConfig.caravansEnabled()) {
            return;
        }

        // Iterates over a copy because drive may call disband, which removes the leader from
        // LEADERS during the loop.
        for (Mob leader : new ArrayList<>(LEADERS)) {
            if (leader.isAlive() && leader.level() == level) {
                drive(level, leader, time);
            }
        }
        for (Mob follower : new ArrayList<>(FOLLOWERS)) {
            if (follower.isAlive() && follower.level() == level) {
                follow(level, follower);
            }
        }

        // Also fires when game time is behind the stored tick, which restarts the clock. The tick
        // is recorded before trySpawn, so a failed attempt still waits a full interval.
        if (time < lastSpawnTick || time - lastSpawnTick >= PrimalConfig.caravanIntervalTicks()) {
            lastSpawnTick = time;
            trySpawn(level);
        }
    }

    /** Move toward the destination waystone in a straight line; dwell on arrival. */
    private static void drive(ServerLevel level, Mob leader, long time) {
        // A captain without a destination does nothing: no paving, no movement and no stuck
        // tracking.
        Long destPacked = tagLong(leader, DEST);
        if (destPacked == null) {
            return; // unrouted captain
        }

        // Dwelling at a waystone until the stored game time is reached.
        Long waitUntil = tagLong(leader, WAIT);
        // While dwelling, the method returns before paving or moving. Once the dwell ends, the
        // exact WAIT tag is removed and the waystone reached last becomes the ORIGIN.
        if (waitUntil != null) {
            if (time < waitUntil) {
                return;
            }
            leader.removeTag(WAIT + waitUntil);
            Long left = tagLong(leader, NEXT_ORIGIN);
            if (left != null) {
                setTagLong(leader, ORIGIN, left); // the waystone just left is now the camp we load from
                leader.removeTag(NEXT_ORIGIN + left);
            }
        }

        BlockPos dest = BlockPos.of(destPacked);
        // Aims at the block centre using X and Z only, so a waystone far above or below still
        // counts as reached.
        double dx = dest.getX() + 0.5 - leader.getX();
        double dz = dest.getZ() + 0.5 - leader.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);

        // Paving runs on every active pass, including the one that reaches the waystone.
        pave(level, leader);

        if (dist < ARRIVE_DIST) {
            arrive(level, leader, dest, time);
            return;
        }

        // The first pass stores the current position, so moved is 0 and the counter becomes 1.
        // Each later pass that moves under 0.5 blocks adds one, and any larger move resets it to
        // 0. After 18 slow passes in a row the caravan is disbanded.
        double[] last = PROGRESS.computeIfAbsent(leader,
                m -> new double[] {leader.getX(), leader.getZ(), 0.0});
        double moved = Math.hypot(leader.getX() - last[0], leader.getZ() - last[1]);
        last[2] = moved < 0.5 ? last[2] + 1.0 : 0.0;
        last[0] = leader.getX();
        last[1] = leader.getZ();
        if (last[2] >= STUCK_LIMIT) {
            disband(leader);
            return;
        }

        // Steps at most 16 blocks along the unit vector. For a waystone 40 blocks due east, dist
        // is 40, step is 16, and the target is x + 16 with z unchanged. The target Y is the top
        // motion-blocking block in that column, ignoring leaves.
        double step = Math.min(dist, 16.0);
        double tx = leader.getX() + dx / dist * step;
        double tz = leader.getZ() + dz / dist * step;
        int ty = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(tx), (int) Math.floor(tz));
        leader.getNavigation().moveTo(tx, ty, tz, 0.6);
    }

    /** Keep a follower by its leader; teleport if it falls far behind. */
    private static void follow(ServerLevel level, Mob follower) {
        // The leader is looked up by UUID in this level only. If it is unloaded or gone, the
        // follower simply waits.
        UUID id = followTarget(follower);
        Entity leader = id == null ? null : level.getEntity(id);
        if (leader == null) {
            return;
        }
        pave(level, follower);
        double d = follower.distanceTo(leader);
        // Beyond 28 blocks the follower teleports onto the leader's exact position. Between 3.5
        // and 28 it pathfinds at speed 0.7, and within 3.5 it is left alone.
        if (d > 28.0) {
            follower.teleportTo(leader.getX(), leader.getY(), leader.getZ());
        } else if (d > 3.5) {
            follower.getNavigation().moveTo(leader, 0.7);
        }
    }

    /** At the next waystone: report the trades, announce, dwell, then pick a new route. */
    private static void arrive(ServerLevel level, Mob leader, BlockPos dest, long time) {
        // The trades are reported under the packed position of the reached waystone. Without a
        // role, both the report and the player message are skipped, but the sound still plays.
        CampRole role = CampRole.fromEntity(leader);
        if (role != null) {
            // Report the caravan's trades to this camp's market.
            TradeMarket.caravanArrived(level, dest.asLong(), role.trades());
        }

        level.playSound(null, leader.blockPosition(),
                SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1.0F, 1.0F);
        // Compares squared distance against 64², which is a 64-block radius. The true flag sends
        // the message as an overlay rather than a chat line.
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(leader) < 64.0 * 64.0 && role != null) {
                player.sendSystemMessage(Component.translatable(
                        "message.primalreborn.caravan_arrived", role.displayName()), true);
            }
        }

        // The next leg is measured from the waystone just reached. If no waystone lies in the
        // distance band, the caravan disbands on the spot.
        BlockPos next = pickDestination(level, dest, leader.getRandom());
        if (next == null) {
            disband(leader);
            return;
        }
        // Setting WAIT here is what makes the next passes hold still. DEST already points at the
        // new waystone, so movement resumes as soon as the dwell ends.
        setTagLong(leader, DEST, next.asLong());
        setTagLong(leader, WAIT, time + WAIT_TICKS);
        // Remember the waystone we're leaving — it becomes our origin once the wait ends.
        setTagLong(leader, NEXT_ORIGIN, dest.asLong());
    }

    /** Dissolve a caravan: strip the leader's routing tags and freeze its AI. */
    private static void disband(Mob leader) {
        // Removes only LEADER, DEST and WAIT; the origin tags stay on the entity. Followers keep
        // their FOLLOW tag and go on trailing the frozen captain.
        for (String tag : new ArrayList<>(leader.entityTags())) {
            if (tag.equals(LEADER) || tag.startsWith(DEST) || tag.startsWith(WAIT)) {
                leader.removeTag(tag);
            }
        }
        LEADERS.remove(leader);
        PROGRESS.remove(leader);
        leader.setNoAi(true);
    }

    private static Block dirtPath() {
        // Looked up in the registry on each call; this yields null if the block isn't registered.
        return BuiltInRegistries.BLOCK
                .getOptional(Identifier.fromNamespaceAndPath("minecraft", "dirt_path"))
                .orElse(null);
    }

    /** Occasionally turn the dirt block under the walker into dirt path. */
    private static void pave(ServerLevel level, Mob walker) {
        // roadChance is a per-pass probability; at 0.1, about one drive pass in ten tries to pave.
        if (!PrimalConfig.roadsEnabled() || walker.getRandom().nextDouble() >= PrimalConfig.roadChance()) {
            return;
        }
        Block path = dirtPath();
        if (path == null) {
            return;
        }
        // Converts the block under the walker's feet.
        BlockPos ground = walker.blockPosition().below();
        BlockState state = level.getBlockState(ground);
        // Only blocks in the dirt tag that are not already path change, and only when the block
        // above is air and the ground block holds no fluid. Flag 3 updates neighbours and notifies
        // clients.
        if (state.is(BlockTags.DIRT) && !state.is(path)
                && level.getBlockState(ground.above()).isAir()
                && level.getFluidState(ground).isEmpty()) {
            level.setBlock(ground, path.defaultBlockState(), 3);
        }
    }

    /** Pick a random waystone inside the configured travel-distance band. */
    private static BlockPos pickDestination(ServerLevel level, BlockPos from, RandomSource random) {
        // The band is inclusive at both ends and uses horizontal distance only. The coordinates
        // are widened to double before squaring, so large coordinates cannot overflow int.
        int min = PrimalConfig.caravanMinDistance();
        int max = PrimalConfig.caravanMaxDistance();
        List<BlockPos> options = new ArrayList<>();
        for (long packed : CampRegistry.all(level)) {
            BlockPos p = BlockPos.of(packed);
            double d = Math.sqrt((double) (p.getX() - from.getX()) * (p.getX() - from.getX())
                    + (double) (p.getZ() - from.getZ()) * (p.getZ() - from.getZ()));
            if (d >= min && d <= max) {
                options.add(p);
            }
        }
        // Every waystone in the band is equally likely to be chosen.
        return options.isEmpty() ? null : options.get(random.nextInt(options.size()));
    }

    private static void trySpawn(ServerLevel level) {
        // The cap counts only leaders loaded right now. No players means no spawn.
        if (LEADERS.size() >= PrimalConfig.caravanMaxActive() || level.players().isEmpty()) {
            return;
        }
        RandomSource random = level.getRandom();
        ServerPlayer player = level.players().get(random.nextInt(level.players().size()));

        // Start at a loaded waystone 24–96 blocks from a random player.
        List<BlockPos> near = new ArrayList<>();
        for (long packed : CampRegistry.all(level)) {
            BlockPos p = BlockPos.of(packed);
            // The waystone is measured at the player's own Y, making this a horizontal distance.
            // It must also lie in a loaded chunk.
            double d = Math.sqrt(player.distanceToSqr(p.getX() + 0.5, player.getY(), p.getZ() + 0.5));
            if (d >= 24 && d <= 96 && level.hasChunkAt(p)) {
                near.add(p);
            }
        }
        if (near.isEmpty()) {
            return;
        }
        BlockPos start = near.get(random.nextInt(near.size()));
        BlockPos dest = pickDestination(level, start, random);
        if (dest == null) {
            return;
        }
        // Every requirement is resolved before anything is created, so a failure leaves no partial
        // caravan behind.
        BlockPos spot = CampTraders.findSpot(level, start, random);
        EntityType<?> traderType = BuiltInRegistries.ENTITY_TYPE
                .getOptional(Identifier.fromNamespaceAndPath("minecraft", "wandering_trader"))
                .orElse(null);
        EntityType<?> llamaType = BuiltInRegistries.ENTITY_TYPE
                .getOptional(Identifier.fromNamespaceAndPath("minecraft", "trader_llama"))
                .orElse(null);
        if (spot == null || traderType == null || llamaType == null) {
            return;
        }
        if (!(traderType.create(level, EntitySpawnReason.EVENT) instanceof Mob leader)) {
            return;
        }
        // The role is chosen uniformly from all CampRole values.
        CampRole role = CampRole.values()[random.nextInt(CampRole.values().length)];
        leader.setPos(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        leader.addTag(role.tag());
        leader.addTag(LEADER);
        // Both routing tags are set before the entity is added, so it joins already tagged as a
        // routed leader. No WAIT tag is set, so it starts moving on the next drive pass.
        leader.addTag(DEST + dest.asLong());
        leader.addTag(ORIGIN + start.asLong());
        leader.setCustomName(Component.translatable("entity.primalreborn.caravan_master", role.displayName()));
        // Marked persistent so the captain isn't despawned like an ordinary wandering trader.
        leader.setPersistenceRequired();
        level.addFreshEntity(leader);

        // Two llamas are placed 1.5 blocks east and 1.5 blocks west of the spot, each tagged with
        // the captain's UUID so the join handler registers it as a follower.
        for (int i = 0; i < 2; i++) {
            if (llamaType.create(level, EntitySpawnReason.EVENT) instanceof Mob llama) {
                llama.setPos(spot.getX() + 0.5 + (i == 0 ? 1.5 : -1.5), spot.getY(), spot.getZ() + 0.5);
                llama.addTag(FOLLOW + leader.getUUID());
                llama.setPersistenceRequired();
                level.addFreshEntity(llama);
            }
        }
    }
}
