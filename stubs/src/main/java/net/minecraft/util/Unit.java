// Stand-in for the host enum net.minecraft.util.Unit.
package net.minecraft.util;

public enum Unit { INSTANCE }
