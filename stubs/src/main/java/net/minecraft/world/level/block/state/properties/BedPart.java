// Stand-in for the host enum net.minecraft.world.level.block.state.properties.BedPart.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    /**
     * toString gives HEAD or FOOT here, not the game's lower-case serialized name.
     */
    HEAD, FOOT;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
