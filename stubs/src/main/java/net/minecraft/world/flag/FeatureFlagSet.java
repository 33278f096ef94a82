// Stand-in for the host class net.minecraft.world.flag.FeatureFlagSet: the stand-in has one flag set.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
