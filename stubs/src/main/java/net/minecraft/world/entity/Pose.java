// Stand-in for the host enum net.minecraft.world.entity.Pose: only the members the mod calls.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, SLEEPING, SWIMMING, DYING }
