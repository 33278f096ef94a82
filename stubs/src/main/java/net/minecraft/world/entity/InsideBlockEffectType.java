// Stand-in for the host enum net.minecraft.world.entity.InsideBlockEffectType: only the members the mod calls.
package net.minecraft.world.entity;

public enum InsideBlockEffectType { FREEZE, FIRE_IGNITE, LAVA_IGNITE, EXTINGUISH }
