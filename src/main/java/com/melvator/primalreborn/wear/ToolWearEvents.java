package com.melvator.primalreborn.wear;

import com.melvator.primalreborn.heritage.Heritage;
import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.items.ToolQuality;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Applies a heritage craft tool's wear to mining speed and melee damage. Dullness is a soft
 * penalty curve on speed/damage, and the edge chips only through neglect.
 */
@EventBusSubscriber(modid = "primalreborn")
public final class ToolWearEvents {

	/** Sharpness points lost per point of wear damage. */
	private static final float SHARPNESS_PER_DAMAGE = 1.5F;
	/** Neglect accrues on swings below this sharpness... */
	private static final int NEGLECT_BELOW = 10;
	/** ...and chips the edge when it reaches this. */
	private static final int NEGLECT_LIMIT = 80;
	/** Every 8 grinds shave 3% off max durability, down to a floor of 60%. */
	private static final int GRINDS_PER_STEP = 8;
	private static final float GRIND_LOSS = 0.03F;
	private static final float MIN_GRIND_FACTOR = 0.6F;

	private ToolWearEvents() {}

	/** Scale mining speed by the held craft tool's wear. */
	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		ItemStack hand = event.getEntity().getMainHandItem();
		if (!Heritage.isCraftTool(hand)) return;
		// Scales the speed left by earlier handlers, not the base speed.
		event.setNewSpeed(event.getNewSpeed() * ToolWear.of(hand).speedFactor());
	}

	/** Scale direct melee damage by the wielded craft tool's wear. */
	@SubscribeEvent
	public static void onDamage(LivingIncomingDamageEvent event) {
		if (!(event.getSource().getEntity() instanceof Player player)) return;
		// Projectiles have a different direct entity, so only melee damage is scaled.
		if (event.getSource().getDirectEntity() != player) return; // melee with the current stack only
		ItemStack hand = player.getMainHandItem();
		if (!Heritage.isCraftTool(hand)) return;
		event.setAmount(event.getAmount() * ToolWear.of(hand).damageFactor());
	}

	// =================== writes ===================

	/**
	 * Applies wear for the given amount of damage: sharpness always; chipping only under
	 * neglect (swings while nearly blunt).
	 */
	public static void onWear(ServerPlayer player, ItemStack tool, int vanillaDamage) {
		ToolWear w = ToolWear.of(tool);
		boolean wasDull = w.isDull();
		int neglect = w.neglect();
		// Neglect is tested against sharpness before this hit's loss is applied.
		if (w.sharpness() < NEGLECT_BELOW) neglect += vanillaDamage;
		// Loses at least 1 point even for zero damage. Damage 1 loses round(1.5) = 2; damage 3
		// loses round(4.5) = 5.
		w = w.withSharpness(w.sharpness() - Math.max(1, Math.round(vanillaDamage * SHARPNESS_PER_DAMAGE)))
				.withNeglect(neglect);

		// A chip skips the dull message below.
		if (w.neglect() >= NEGLECT_LIMIT) {
			// The edge gives way: one quality rung down (never below the lowest) and neglect resets.
			w = w.chipped();
			ToolQuality q = tool.getOrDefault(ModDataComponents.QUALITY.get(), ToolQuality.NORMAL);
			// Relies on ToolQuality declaring its rungs lowest first. A stack without QUALITY
			// counts as NORMAL.
			if (q.ordinal() > 0) {
				tool.set(ModDataComponents.QUALITY.get(), ToolQuality.values()[q.ordinal() - 1]);
			}
			// Wear must be stored before recomputeMaxDamage, which reads it from the stack.
			tool.set(ModDataComponents.TOOL_WEAR.get(), w);
			recomputeMaxDamage(tool);
			player.sendSystemMessage(Component.translatable("message.primalreborn.tool_chipped", tool.getHoverName()), true);
			player.level().playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.6F, 1.2F);
			return;
		}
		tool.set(ModDataComponents.TOOL_WEAR.get(), w);
		if (!wasDull && w.isDull()) {
			player.sendSystemMessage(Component.translatable("message.primalreborn.tool_dull", tool.getHoverName()), true);
		}
	}

	/**
	 * A fully seasoned heritage tool may tip one quality tier: Good → Excellent only;
	 * chipped tools never tip.
	 */
	public static void onFullySeasoned(ServerPlayer player, ItemStack tool) {
		ToolWear w = ToolWear.of(tool);
		if (w.chips() > 0) return;
		// Without a QUALITY component q is null and nothing happens.
		ToolQuality q = tool.get(ModDataComponents.QUALITY.get());
		if (q == ToolQuality.GOOD) {
			tool.set(ModDataComponents.QUALITY.get(), ToolQuality.EXCELLENT);
			recomputeMaxDamage(tool);
			player.sendSystemMessage(Component.translatable("message.primalreborn.tool_ripened", tool.getHoverName()), true);
			player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5F, 1.9F);
		}
	}

	/** Apply one grind: restore sharpness, count the grind and recompute max damage. */
	public static void onGround(ItemStack tool, int restore) {
		// Must be set first, because recomputeMaxDamage reads grinds from the stack.
		tool.set(ModDataComponents.TOOL_WEAR.get(), ToolWear.of(tool).ground(restore));
		recomputeMaxDamage(tool);
	}

	/**
	 * Max damage is recomputed from the item's default max damage × the quality multiplier
	 * × the grind factor; current damage is clamped below the new max so this never breaks
	 * the tool.
	 */
	public static void recomputeMaxDamage(ItemStack tool) {
		// Starts from the item's default, so repeated recomputes do not compound.
		int maxDamage = tool.getItem().getDefaultInstance().getMaxDamage();
		if (maxDamage <= 0) return; // unbreakable or non-durable
		ToolQuality q = tool.getOrDefault(ModDataComponents.QUALITY.get(), ToolQuality.NORMAL);
		// Integer division: only whole groups of 8 grinds count. For example, 20 grinds gives 2
		// steps and 0.94. The 0.6 floor takes over at 112 grinds (14 steps would give 0.58).
		float grindFactor = Math.max(MIN_GRIND_FACTOR, 1.0F - GRIND_LOSS * (ToolWear.of(tool).grinds() / GRINDS_PER_STEP));
		// For example, 250 × 1.0 × 0.94 = 235. The result is never below 1.
		int max = Math.max(1, Math.round(maxDamage * q.durabilityMultiplier() * grindFactor));
		tool.set(DataComponents.MAX_DAMAGE, max);
		// Leaves at least one point of durability.
		if (tool.getDamageValue() >= max) tool.setDamageValue(max - 1);
	}
}
