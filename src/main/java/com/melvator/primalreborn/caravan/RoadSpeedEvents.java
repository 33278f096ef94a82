package com.melvator.primalreborn.caravan;

import com.melvator.primalreborn.config.PrimalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A player on a dirt path (and the mount they ride) gets a MOVEMENT_SPEED bonus.
 * Uses a transient attribute modifier, removed once the rider or mount leaves the
 * path, so the speed never stacks and never lingers off-road.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class RoadSpeedEvents {

    /**
     * Every refresh re-adds the modifier under this one id, which replaces it rather than
     * stacking, and removal uses the same id.
     */
    private static final Identifier ROAD_SPEED =
            Identifier.fromNamespaceAndPath("primalreborn", "road_speed");

    /** Entities currently carrying the road-speed buff. Only this set is ever
     * un-buffed, so other speed modifiers are never touched. */
    private static final Set<LivingEntity> BUFFED = Collections.newSetFromMap(new IdentityHashMap<>());

    private RoadSpeedEvents() {}

    /** On a dirt path block at foot level or directly below. */
    private static boolean onRoad(Entity entity) {
        // Looked up on every call. If the registry has no such block, nothing counts as road.
        Block path = BuiltInRegistries.BLOCK.getOptional(
                Identifier.fromNamespaceAndPath("minecraft", "dirt_path")).orElse(null);
        if (path == null) return false;
        BlockPos pos = entity.blockPosition();
        // Standing in the path block or on top of it both count.
        return entity.level().getBlockState(pos).is(path)
                || entity.level().getBlockState(pos.below()).is(path);
    }

    private static void setBuff(LivingEntity entity, boolean on, double bonus) {
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) return;
        if (on) {
            speed.addOrUpdateTransientModifier(new AttributeModifier(ROAD_SPEED, bonus,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            BUFFED.add(entity);
        } else if (BUFFED.remove(entity)) {
            speed.removeModifier(ROAD_SPEED);
        }
    }

    /** Overworld players only, every 10 ticks. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        // Only the overworld clock gates this, so a buff can outlast leaving the path by up to 10
        // ticks.
        if (level.getGameTime() % 10L != 0L) return;

        // With roads disabled or a bonus of zero or less, no one is added to keep, so the loop
        // below strips every buffed entity.
        double bonus = PrimalConfig.roadsEnabled() ? PrimalConfig.roadSpeedBonus() : 0.0;
        Set<LivingEntity> keep = Collections.newSetFromMap(new IdentityHashMap<>());

        if (bonus > 0.0) {
            for (ServerPlayer player : level.players()) {
                Entity vehicle = player.getVehicle();
                // a mounted rider travels by their mount's feet, so judge the mount;
                // the buff goes on both rider and mount
                Entity carrier = vehicle != null ? vehicle : player;
                if (!onRoad(carrier)) continue;
                setBuff(player, true, bonus);
                keep.add(player);
                if (vehicle instanceof LivingEntity mount) {
                    setBuff(mount, true, bonus);
                    keep.add(mount);
                }
            }
        }

        // strip whoever is no longer on a road (or whose bonus was switched off)
        for (LivingEntity buffed : new ArrayList<>(BUFFED)) {
            // Dead entities are dropped as well, so the identity set does not hold on to them.
            if (!keep.contains(buffed) || !buffed.isAlive()) {
                setBuff(buffed, false, 0.0);
            }
        }
    }
}
