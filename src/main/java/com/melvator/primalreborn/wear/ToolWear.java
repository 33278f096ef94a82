package com.melvator.primalreborn.wear;

import com.melvator.primalreborn.item.ModDataComponents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * Sharpness data for one heritage craft tool: 0..100.
 * Persisted on the stack so wear follows the tool.
 */
public record ToolWear(int sharpness, int neglect, int grinds, int chips) {

	public static final int MAX_SHARPNESS = 100;
	/** Below this a tool is dull. */
	public static final int DULL_BELOW = 30;
	/** At/above this a worked edge is sharp: full power. */
	public static final int FULL_POWER_FROM = 60;

	public static final ToolWear FRESH = new ToolWear(MAX_SHARPNESS, 0, 0, 0);

	/**
	 * Missing fields decode to fresh values, so stacks saved without some fields still load.
	 */
	public static final Codec<ToolWear> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.optionalFieldOf("sharpness", MAX_SHARPNESS).forGetter(ToolWear::sharpness),
			Codec.INT.optionalFieldOf("neglect", 0).forGetter(ToolWear::neglect),
			Codec.INT.optionalFieldOf("grinds", 0).forGetter(ToolWear::grinds),
			Codec.INT.optionalFieldOf("chips", 0).forGetter(ToolWear::chips)
	).apply(i, ToolWear::new));

	/**
	 * Field order here must match the record constructor.
	 */
	public static final StreamCodec<ByteBuf, ToolWear> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, ToolWear::sharpness,
			ByteBufCodecs.VAR_INT, ToolWear::neglect,
			ByteBufCodecs.VAR_INT, ToolWear::grinds,
			ByteBufCodecs.VAR_INT, ToolWear::chips,
			ToolWear::new);

	public static ToolWear of(ItemStack stack) {
		ToolWear w = stack.get(ModDataComponents.TOOL_WEAR.get());
		// A stack without the component counts as fully sharp.
		return w == null ? FRESH : w;
	}

	public boolean isDull() {
		return sharpness < DULL_BELOW;
	}

	/** Mining speed multiplier: a full edge cuts at 100%, a blunt one down to 55%. */
	public float speedFactor() {
		if (sharpness >= FULL_POWER_FROM) return 1.0F;
		// Reaches exactly 1.0 at sharpness 60, so the curve has no jump. The 60 must stay equal to
		// FULL_POWER_FROM. For example, sharpness 30 gives 0.55 + 0.225 = 0.775.
		return 0.55F + 0.45F * sharpness / 60.0F;
	}

	/** Attack damage multiplier on the same curve. */
	public float damageFactor() {
		if (sharpness >= FULL_POWER_FROM) return 1.0F;
		// Ranges from 0.6 at sharpness 0 up to 1.0 at 60.
		return 0.6F + 0.4F * sharpness / 60.0F;
	}

	public ToolWear withSharpness(int s) {
		// Sharpness is clamped to 0..100. Neglect is not clamped.
		return new ToolWear(Math.max(0, Math.min(MAX_SHARPNESS, s)), neglect, grinds, chips);
	}

	public ToolWear withNeglect(int n) {
		return new ToolWear(sharpness, n, grinds, chips);
	}

	public ToolWear ground(int restore) {
		// Caps at MAX_SHARPNESS. The grind counts even when the edge was already full.
		return new ToolWear(Math.min(MAX_SHARPNESS, sharpness + restore), neglect, grinds + 1, chips);
	}

	public ToolWear chipped() {
		// Chipping resets neglect, so the next chip needs another full NEGLECT_LIMIT.
		return new ToolWear(sharpness, 0, grinds, chips + 1);
	}
}
