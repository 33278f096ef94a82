// Stand-in for the host record net.minecraft.util.Interval: a closed float range.
package net.minecraft.util;

public record Interval(float min, float max) {
    public static Interval of(float min, float max) { return new Interval(min, max); }
}
