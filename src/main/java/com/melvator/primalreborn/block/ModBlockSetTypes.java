package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Block set types of the mod's doors, trapdoors, pressure plates and buttons. Both are wooden
 * sets: opened by hand, with the wooden sounds.
 */
public final class ModBlockSetTypes {

    /** The pole door. */
    public static final BlockSetType POLE = new BlockSetType("primalreborn:pole");
    /** The rubber door, trapdoor, pressure plate and button. */
    public static final BlockSetType RUBBER = new BlockSetType("primalreborn:rubber");

    private ModBlockSetTypes() {}
}
