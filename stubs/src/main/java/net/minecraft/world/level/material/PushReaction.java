// Stand-in for the host enum net.minecraft.world.level.material.PushReaction.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, POPPED }
