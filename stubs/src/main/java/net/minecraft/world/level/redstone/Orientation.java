// Stand-in for the host class net.minecraft.world.level.redstone.Orientation.
package net.minecraft.world.level.redstone;

public final class Orientation {}
