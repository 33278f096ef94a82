/*
 * Drives one tribe NPC on each server tick. It drops any task when the NPC has no tribe and hands
 * allied visitors to allyTick. Otherwise it chooses between guarding, resting, idling and stepping
 * a planned Task. Raids, blizzards at the tribe center and optional night rest come before work;
 * raids and blizzards also discard the current task. planCooldown throttles planning, and guard,
 * rest and idle share idleTimer to space out move orders.
 */
package com.melvator.primalreborn.tribe.job;

import com.melvator.primalreborn.config.PrimalConfig;
import com.melvator.primalreborn.entity.TribeMember;
import com.melvator.primalreborn.hazard.HazardEvents;
import com.melvator.primalreborn.tribe.Diplomacy;
import com.melvator.primalreborn.tribe.Member;
import com.melvator.primalreborn.tribe.Profession;
import com.melvator.primalreborn.tribe.Raids;
import com.melvator.primalreborn.tribe.Storehouse;
import com.melvator.primalreborn.tribe.Tribe;
import com.melvator.primalreborn.tribe.TribeClock;
import com.melvator.primalreborn.tribe.Tribes;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

public class TribeWorkGoal extends Goal {

	private final TribeMember npc;
	/**
	 * The task in progress; null means the next tick that passes the raid, weather and night
	 * checks tries to plan a new one.
	 */
	private Task task;

	/**
	 * Set to 60 after a failed plan and 5 after a successful one, so a worker with nothing to do
	 * retries far less often than a busy one.
	 */
	private int planCooldown = 40;
	private int idleTimer = 20;
	private int guardTimer = 10;

	public TribeWorkGoal(TribeMember npc) {
		this.npc = npc;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return npc.level() instanceof ServerLevel;
	}

	@Override
	public boolean canContinueToUse() {
		return npc.level() instanceof ServerLevel;
	}

	@Override
	public void tick() {
		if (!(npc.level() instanceof ServerLevel sl)) return;
		Tribe tribe = Tribes.ofEntity(sl.getServer(), npc);
		if (tribe == null) {
			task = null;
			return;
		}
		long ally = Diplomacy.allyUntil(npc);
		if (ally >= 0L) {
			allyTick(sl, tribe, ally);
			return;
		}
		Member m = tribe.member(npc.getStringUUID());
		if (m == null || m.profession.job() == null) {
			idle(sl, tribe);
			return;
		}

		long now = sl.getGameTime();
		// During a raid hunters and guards defend while every other profession goes to rest; the
		// task is dropped, not paused.
		if (Raids.active(tribe, now)) { task = null; if (m.profession == Profession.HUNTER || m.profession == Profession.GUARD) guard(sl, tribe); else rest(tribe, m); return; }
		if (HazardEvents.blizzardAt(sl, tribe.centerPos())) { task = null; rest(tribe, m); return; }
		// Night rest needs task to be null, so a job already under way at nightfall runs until it
		// completes or aborts.
		if (task == null && PrimalConfig.tribeNightRest() && TribeClock.isNight(sl) && m.profession != Profession.GUARD) { rest(tribe, m); return; }
		Ctx c = new Ctx(sl, npc, tribe, m, Storehouse.of(sl, tribe));

		if (task == null) {
			// With the pre-decrement, a cooldown of 60 gives 59 idle ticks, and plan is called on
			// the 60th.
			if (--planCooldown > 0) {
				idle(sl, tribe);
				return;
			}
			task = m.profession.job().plan(c);
			planCooldown = task == null ? 60 : 5;
			if (task == null) {
				idle(sl, tribe);
				return;
			}
		}
		// step returns true on completion, abort or timeout; clearing task lets a later tick plan
		// again.
		if (task.step(c)) task = null;
	}

	@Override
	public void stop() {
		npc.getNavigation().stop();
	}

	private void allyTick(ServerLevel sl, Tribe tribe, long until) {
		long now = sl.getGameTime();
		// An ally helps only while a raid is active and its allyUntil time has not passed;
		// otherwise it vanishes with a puff of particles.
		if (Raids.active(tribe, now) && now < until) {
			guard(sl, tribe);
			return;
		}
		sl.sendParticles(ParticleTypes.POOF,
				npc.getX(), npc.getY() + 1, npc.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
		npc.discard();
	}

	private void guard(ServerLevel sl, Tribe tribe) {
		if (--guardTimer <= 0) {
			guardTimer = 10;
			// Raiders are searched for only every 10 ticks; between searches the NPC keeps a live
			// target or returns to within 6 blocks (36 squared) of the center.
			Monster raider = Raids.nearestRaider(sl, tribe, npc, 20.0D);
			if (raider != null) { npc.setTarget(raider); return; }
		}
		if (npc.getTarget() != null && npc.getTarget().isAlive()) return;
		BlockPos c = tribe.centerPos(); // otherwise hold near the tribe center
		if (npc.distanceToSqr(c.getX() + 0.5D, c.getY(), c.getZ() + 0.5D) <= 36.0D) return;
		if (--idleTimer <= 0) { idleTimer = 40; npc.getNavigation().moveTo(c.getX() + 0.5D, c.getY(), c.getZ() + 0.5D, 0.7D); }
	}

	private void rest(Tribe tribe, Member m) {
		// Long.MIN_VALUE marks a member with no home; otherwise the packed home position is
		// unpacked, and the block above it is the rest spot.
		BlockPos spot = m.home != Long.MIN_VALUE ? BlockPos.of(m.home).above() : tribe.centerPos();
		double d2 = npc.distanceToSqr(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D);
		if (d2 <= 2.5D) { npc.getNavigation().stop(); return; }
		if (--idleTimer <= 0) { idleTimer = 40; npc.getNavigation().moveTo(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D, 0.6D); }
	}

	/** Not working: drift near the tribe center occasionally and watch players. */
	private void idle(ServerLevel sl, Tribe tribe) {
		Player near = sl.getNearestPlayer(npc, 6.0D);
		if (near != null) npc.getLookControl().setLookAt(near);

		if (--idleTimer > 0) return;
		// The next wander comes in 80 to 159 ticks.
		idleTimer = 80 + npc.getRandom().nextInt(80);
		BlockPos center = tribe.centerPos();
		// Pull back harder the further out they've strayed.
		double d2 = npc.distanceToSqr(center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D);
		// Beyond 10 blocks (100 squared) the wander box shrinks from ±5 to ±3; radius 3 draws
		// nextInt(7) - 3, giving -3..3.
		int radius = d2 > 100.0D ? 3 : 5;
		int ox = npc.getRandom().nextInt(radius * 2 + 1) - radius;
		int oz = npc.getRandom().nextInt(radius * 2 + 1) - radius;
		// The heightmap lookup lifts the target onto the top surface, ignoring leaves.
		BlockPos target = sl.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.offset(ox, 0, oz));
		npc.getNavigation().moveTo(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D, 0.5D);
	}
}
