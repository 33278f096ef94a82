package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.item.ModDataComponents;
import com.melvator.primalreborn.item.WaterQuality;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Runs the campfire boil for a waterskin.
 *
 * A skin sitting on a campfire counts down while the fire is lit; when the countdown ends
 * its water turns {@link WaterQuality#CLEAN} and the skin is dropped next to the fire. While
 * the fire is out the countdown pauses.
 *
 * The campfire block entity is looked up fresh every tick rather than held directly, so a
 * removed fire simply ends the job.
 */
@EventBusSubscriber(modid = "primalreborn")
public class WaterskinPurifyHandler {

	/**
	 * Jobs are kept only in this list, at most one per level, position and slot.
	 */
	private static final List<Job> ACTIVE = new ArrayList<>();

	/** Begin boiling a skin at {@code slot} of the campfire at {@code pos}. */
	public static void start(ServerLevel level, BlockPos pos, int slot, int durationTicks) {
		// One skin per slot.
		ACTIVE.removeIf(j -> j.level == level && j.pos.equals(pos) && j.slot == slot);
		// Any earlier job for the same level, position and slot is dropped first, so starting
		// again restarts the countdown. The position is stored immutable so a mutable one passed
		// in cannot shift the job later.
		ACTIVE.add(new Job(level, pos.immutable(), slot, durationTicks));
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		ACTIVE.removeIf(j -> j.level == event.getLevel());
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (ACTIVE.isEmpty()) return;

		Iterator<Job> it = ACTIVE.iterator();
		while (it.hasNext()) {
			Job job = it.next();

			// A missing campfire block or block entity ends the job without dropping anything.
			BlockState state = job.level.getBlockState(job.pos);
			if (!(state.getBlock() instanceof CampfireBlock) ||
					!(job.level.getBlockEntity(job.pos) instanceof CampfireBlockEntity campfire)) {
				it.remove();
				continue;
			}

			NonNullList<ItemStack> items = campfire.getItems();
			// Guards a slot index past the campfire's item list.
			if (job.slot >= items.size()) {
				it.remove();
				continue;
			}

			ItemStack stack = items.get(job.slot);
			WaterQuality quality = stack.isEmpty() ? null
					: stack.get(ModDataComponents.WATER_QUALITY.get());
			if (stack.isEmpty() || quality == null || quality == WaterQuality.CLEAN) {
				// The skin was taken, is already clean, or carries no water quality.
				it.remove();
				continue;
			}

			if (!state.getValue(CampfireBlock.LIT)) continue; // cooking only advances over a live fire

			// Counts only on lit ticks. A duration of 1 or less finishes on the first lit tick.
			job.ticksLeft--;
			if (job.ticksLeft > 0) continue;

			// The copy keeps the skin's count and other components. Only the water quality
			// changes.
			ItemStack clean = stack.copy();
			clean.set(ModDataComponents.WATER_QUALITY.get(), WaterQuality.CLEAN);
			// The slot is cleared before the drop, so the skin cannot both stay on the fire and
			// drop.
			items.set(job.slot, ItemStack.EMPTY);
			campfire.setChanged();
			// Push the emptied slot to clients.
			job.level.sendBlockUpdated(job.pos, state, state, 3);

			// Dropped at the block's centre, 0.15 above its base.
			Containers.dropItemStack(job.level, job.pos.getX() + 0.5, job.pos.getY() + 0.15,
					job.pos.getZ() + 0.5, clean);
			job.level.playSound(null, job.pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS,
					0.6f, 1.4f);
			it.remove();
		}
	}

	private static final class Job {
		final ServerLevel level;
		final BlockPos pos;
		final int slot;
		int ticksLeft;

		Job(ServerLevel level, BlockPos pos, int slot, int ticksLeft) {
			this.level = level;
			this.pos = pos;
			this.slot = slot;
			this.ticksLeft = ticksLeft;
		}
	}
}
