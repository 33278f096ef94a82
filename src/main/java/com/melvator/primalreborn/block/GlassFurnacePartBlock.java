package com.melvator.primalreborn.block;

/** A casing cell of an assembled glass furnace (see {@link GlassFurnaceStructure}). */
public class GlassFurnacePartBlock extends MultiblockPartBlock {

    public GlassFurnacePartBlock(Properties properties) {
        super(properties, GlassFurnaceStructure::controllerOf, GlassFurnaceStructure::disassemble);
    }
}
