package com.melvator.primalreborn.farming;

import java.util.ArrayList;
import java.util.List;

public final class Rotation {

    // Bonus streaks are capped: a long rotation never grows the bonus further.
    public static final int MAX_STREAK = 3;
    public static final int REFUND = 3;

    public enum Quality { NONE, GOOD, NEUTRAL, POOR, REPEAT }

    private Rotation() {
    }

    /**
     * Quality of planting {@code next} right after {@code prev}.
     */
    public static Quality quality(CropFamily prev, CropFamily next) {
        // A first planting, or goodNext(null), never yields GOOD.
        if (prev == null) return Quality.NONE;
        // Checked before isGood, so a family never rotates well after itself.
        if (prev == next) return Quality.REPEAT;
        if (isGood(prev, next)) return Quality.GOOD;
        // Only reached for two different families, since same-family pairs returned REPEAT above.
        if (prev.role() == CropFamily.Role.HEAVY
                && next.role() == CropFamily.Role.HEAVY) return Quality.POOR;
        return Quality.NEUTRAL;
    }

    private static boolean isGood(CropFamily prev, CropFamily next) {
        CropFamily.Role a = prev.role();
        CropFamily.Role b = next.role();
        // Restorers prepare the ground for the heavy feeder.
        if (a == CropFamily.Role.RESTORER && b == CropFamily.Role.HEAVY) return true;
        // Heavy feeders are followed by light crops.
        if (a == CropFamily.Role.HEAVY && b == CropFamily.Role.LIGHT) return true;
        // Light crops make way for restorers.
        if (a == CropFamily.Role.LIGHT && b == CropFamily.Role.RESTORER) return true;
        // Grain and root crops alternate.
        if (prev == CropFamily.GRAIN && next == CropFamily.ROOT) return true;
        if (prev == CropFamily.ROOT && next == CropFamily.GRAIN) return true;
        // Fiber and paddy precede a grain.
        return (prev == CropFamily.FIBER || prev == CropFamily.PADDY) && next == CropFamily.GRAIN;
    }

    /**
     * Families that make a good rotation after {@code prev}.
     */
    public static List<CropFamily> goodNext(CropFamily prev) {
        List<CropFamily> out = new ArrayList<>();
        for (CropFamily f : CropFamily.values())
            if (quality(prev, f) == Quality.GOOD) out.add(f);
        return out;
    }

    // Growth: a good rotation helps, more with a longer streak; heavy after
    // heavy hurts.
    public static float growth(Quality q, int streak) {
        return switch (q) {
            // Example: streak 3 gives 1.20. A negative streak counts as 0.
            case GOOD -> 1.08F + 0.04F * clampStreak(streak);
            case POOR -> 0.95F;
            default -> 1F;
        };
    }

    // Drain: REPEAT drains 50% more; NEUTRAL drains less; GOOD drains least,
    // less still with a longer rotation streak.
    public static float drain(Quality q, int streak) {
        return switch (q) {
            case NONE -> 1F;
            // Streak 0 gives 0.6 and streak 3 gives 0.45. The 0.45 floor is reached exactly at the
            // cap.
            case GOOD -> Math.max(0.45F, 0.6F - 0.05F * clampStreak(streak));
            case NEUTRAL -> 0.75F;
            // A consecutive same-family planting drains 50% more.
            case REPEAT -> 1.5F;
            case POOR -> 1F;
        };
    }

    // Yield bonus from a good rotation, capped by streak
    // diminishing.
    public static float yieldMultiplier(Quality q, int streak) {
        return switch (q) {
            // Example: streak 3 gives 1.25.
            case GOOD -> 1.1F + 0.05F * clampStreak(streak);
            case POOR -> 0.95F;
            case REPEAT -> 0.85F;
            default -> 1F;
        };
    }

    /**
     * Streak after this harvest: a good turn extends it, a repeat or poor turn breaks it, a neutral turn keeps it.
     */
    public static int nextStreak(Quality q, int streak) {
        return switch (q) {
            // Never exceeds MAX_STREAK. NONE and NEUTRAL leave the streak unchanged.
            case GOOD -> Math.min(MAX_STREAK, streak + 1);
            case POOR, REPEAT -> 0;
            default -> streak;
        };
    }

    private static int clampStreak(int streak) {
        return Math.max(0, Math.min(MAX_STREAK, streak));
    }
}
