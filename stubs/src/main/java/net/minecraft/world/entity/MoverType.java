// Stand-in for the host enum net.minecraft.world.entity.MoverType: only the members the mod calls.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
