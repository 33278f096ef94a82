package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.farming.SeasonClimate;
import com.melvator.primalreborn.item.recipe.WaterproofGear;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Body wetness: one 0-100 reading per player that climbs in water, rain and snow and
 * drops otherwise, fastest near heat. Reaching 25 counts as damp, 60 as soaked.
 *
 * Stored on the player as an attachment. Caps at {@link #MAX_WET}.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class WetnessHandler {

	public static final int MAX_WET = 100;

	// --- Gain per tick call ---
	private static final int GAIN_RAIN = 3;
	private static final int GAIN_SNOW = 2;
	private static final int GAIN_THUNDER_EXTRA = 1;
	private static final int GAIN_WATER = 15;     // in water
	private static final int GAIN_SUBMERGED = 25; // under water

	// --- Drying per tick call ---
	private static final int DRY_OUTDOORS = 1;        // under open sky
	private static final int DRY_INDOORS = 2;         // under a roof
	private static final int DRY_NEAR_HEAT = 8;       // near a heat source
	private static final float MAX_WARMTH_LOSS = 0.5f; // dry → full warmth, soaked → half

	// --- State thresholds ---
	private static final int DAMP_ABOVE = 25;
	private static final int SOAKED_ABOVE = 60;
	/**
	 * The dry message waits for a drop below 10, well under the damp mark of 25.
	 */
	private static final int DRY_BELOW = 10; // drop below this to call yourself dry again

	/**
	 * Last announced stage per player. No entry counts as 0.
	 */
	private static final Map<UUID, Integer> LAST_STAGE = new ConcurrentHashMap<>();

	private WetnessHandler() {}

	public static int wetness(ServerPlayer player) {
		return player.getData(ModAttachments.WETNESS);
	}

	/** Scale of warmth you keep with wet gear: 1.0 dry → 0.5 soaked. */
	public static float warmthFactor(int wet) {
		// Wetness is clamped to 0-100 first. 60 gives 1 - 0.5 * 0.6 = 0.7.
		return 1f - MAX_WARMTH_LOSS * Math.max(0, Math.min(MAX_WET, wet)) / MAX_WET;
	}

	public static void tick(ServerPlayer player, boolean nearHeat) {
		Level level = player.level();
		BlockPos pos = player.blockPosition();
		int wet = wetness(player);
		int gain = 0;

		// Order matters: submerged beats in water, and the coat only blocks rain and snow out of
		// water. Submerged with coat or boots gains 12, and in water with boots gains 7.
		if (player.isUnderWater()) {
			gain = WaterproofGear.hasCoat(player) || WaterproofGear.hasBoots(player)
					? GAIN_SUBMERGED / 2 : GAIN_SUBMERGED;
		} else if (player.isInWater()) {
			gain = GAIN_WATER;
			if (WaterproofGear.hasBoots(player)) gain /= 2;
		} else if (WaterproofGear.hasCoat(player)) {
			gain = 0;
		} else if (level.canSeeSky(pos.above())) {
			if (level.isRainingAt(pos)) {
				gain = GAIN_RAIN + (level.isThundering() ? GAIN_THUNDER_EXTRA : 0);
			} else if (SeasonClimate.hasPrecipitation(level.getBiome(pos))
					&& SeasonClimate.isSnowing(level, pos)) {
				gain = GAIN_SNOW;
			}
		}

		// Any gain means no drying in the same call. Near heat dries 8 whatever the sky.
		if (gain > 0) {
			wet += gain;
		} else if (nearHeat) {
			wet -= DRY_NEAR_HEAT;
		} else {
			// Under a roof dries 2 per call, faster than 1 under open sky.
			wet -= level.canSeeSky(pos.above()) ? DRY_OUTDOORS : DRY_INDOORS;
		}
		wet = Math.max(0, Math.min(MAX_WET, wet));

		// Written only when the value changed.
		if (wet != wetness(player)) {
			player.setData(ModAttachments.WETNESS, wet);
		}

		announce(player, wet);
	}

	// --- Messaging on stage changes ---

	private static void announce(ServerPlayer player, int wet) {
		// Stage 1 from 25 and stage 2 from 60, both inclusive.
		int stage = wet >= SOAKED_ABOVE ? 2 : wet >= DAMP_ABOVE ? 1 : 0;
		int last = LAST_STAGE.getOrDefault(player.getUUID(), 0);

		if (stage > last) {
			player.sendSystemMessage(Component.translatable(
					"message.primalreborn.wet_stage_" + stage), true);
		} else if (last > 0 && wet < DRY_BELOW) {
			player.sendSystemMessage(Component.translatable("message.primalreborn.wet_dry"), true);
			stage = 0;
		} else if (stage < last) {
			// Returning before the store keeps the peak recorded. Soaked, then 30, then 60 again
			// sends nothing. Only dropping below 10 sends the dry message and resets the stage to
			// 0.
			return; // drifting back down from a peak does not re-announce
		}
		LAST_STAGE.put(player.getUUID(), stage);
	}

	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Cleared so the next rise announces again.
		LAST_STAGE.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		LAST_STAGE.remove(event.getEntity().getUUID());
	}
}
