// Stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority and flag locks.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public void removeGoal(Goal goal) { removeAllGoals(g -> g == goal); }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (!filter.test(w.getGoal())) continue;
            if (w.isRunning()) stopGoal(w);
            goals.remove(w);
        }
    }

    public List<WrappedGoal> getAvailableGoals() { return List.copyOf(goals); }
    public List<WrappedGoal> getRunningGoals() { return goals.stream().filter(WrappedGoal::isRunning).toList(); }

    /** One tick: stops goals that can't go on, starts the usable ones whose flags are free, ticks the running ones. */
    public void tick() {
        // There are no disabled control flags here as there are in the game's selector, so only
        // canContinueToUse can stop a running goal.
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.isRunning() && !w.canContinueToUse()) stopGoal(w);
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        List<WrappedGoal> byPriority = new ArrayList<>(goals);
        byPriority.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal w : byPriority) {
            if (w.isRunning() || !flagsFree(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null && holder != w) stopGoal(holder);
                lockedFlags.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.isRunning()) w.tick();
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    private void stopGoal(WrappedGoal w) {
        w.stop();
        lockedFlags.values().removeIf(h -> h == w);
    }
}
