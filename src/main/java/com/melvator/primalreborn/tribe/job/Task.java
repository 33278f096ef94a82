package com.melvator.primalreborn.tribe.job;

import net.minecraft.core.BlockPos;

/**
 * One bounded unit of work that can be stepped cooperatively. Subclasses declare WHERE to
 * stand and WHAT completing does; the base walks, looks, ticks progress and calls back.
 * Always finite: timeout + validity.
 */
public abstract class Task {

	private static final double WALK_SPEED = 0.7D;

	/** Steps before the task self-aborts. */
	protected int timeout = 900;
	private int worked;
	private float progress;
	private int repath;
	private int noPath;

	/** Tile to stand on for this task; null = work without walking anywhere. */
	protected abstract net.minecraft.core.BlockPos stand(Ctx c);

	/** Squared reach to the stand tile before work starts. */
	protected double reach2() { return 6.25D; }

	/** How much progress the work takes (progress grows by the NPC's workFactor each step). */
	protected int workTicks(Ctx c) { return 30; }

	/** Called each cooperative tick while working. */
	protected void working(Ctx c, int units) {}

	/** Checked each step; false aborts the task. */
	protected boolean valid(Ctx c) { return true; }

	/** The effect, applied once the work completes. */
	protected abstract void complete(Ctx c);

	/** Abort without completing (unreachable / timed out). Default does nothing. */
	protected void abort(Ctx c) {}

	/**
	 * Advance one cooperative step. Returns true once the task is finished or aborted,
	 * so the (single) driver knows when to plan the next job.
	 */
	public boolean step(Ctx c) {
		// The timeout counts down before the validity check, so every step spends one unit of the
		// budget. Both a timeout and an invalid task go through abort(). The default of 900 steps
		// caps every task.
		if (--timeout <= 0 || !valid(c)) {
			abort(c);
			return true;
		}
		BlockPos s = stand(c);
		if (s != null) {
			double dx = c.npc().getX() - (s.getX() + 0.5D);
			double dy = c.npc().getY() - s.getY();
			double dz = c.npc().getZ() - (s.getZ() + 0.5D);
			if (dx * dx + dy * dy + dz * dz > reach2()) {
				// repath starts at 0, so the first out-of-reach step calls moveTo at once. After
				// that it re-paths every 20 steps.
				if (--repath <= 0) {
					boolean ok = c.npc().getNavigation().moveTo(s.getX() + 0.5D, s.getY(), s.getZ() + 0.5D, WALK_SPEED);
					repath = 20;
					// noPath is never reset. Three failed moveTo calls over the task's whole life
					// abort it, even if they are not consecutive.
					if (!ok && ++noPath >= 3) {
						abort(c); // genuinely unreachable: free the worker for the next plan
						return true;
					}
				}
				return false;
			}
			c.npc().getNavigation().stop();
			c.npc().getLookControl().setLookAt(s.getX() + 0.5D, s.getY() + 0.5D, s.getZ() + 0.5D);
		}
		// working() gets the whole units reached on earlier steps, so it sees 0 on the first step.
		working(c, worked);
		// progress is a float, so fractional work factors add up. For example, a factor of 0.5
		// with workTicks 30 completes after 60 working steps.
		progress += c.workFactor();
		worked = (int) progress;
		if (worked >= workTicks(c)) {
			complete(c);
			return true;
		}
		return false;
	}
}
