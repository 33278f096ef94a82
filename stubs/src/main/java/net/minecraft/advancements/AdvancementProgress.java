// Stand-in for the host class net.minecraft.advancements.AdvancementProgress: which criteria of one advancement a player met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria = new LinkedHashSet<>();
    private final Set<String> done = new LinkedHashSet<>();

    public void update(Advancement advancement) {
        criteria.clear();
        criteria.addAll(advancement.criteria().keySet());
        done.retainAll(criteria);
    }

    /** True when at least one criterion exists and every one is met. */
    public boolean isDone() { return !criteria.isEmpty() && done.containsAll(criteria); }

    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
    public boolean revokeProgress(String criterion) { return done.remove(criterion); }
}
