// Stand-in for the host enum net.minecraft.world.effect.MobEffectCategory: only the members the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
