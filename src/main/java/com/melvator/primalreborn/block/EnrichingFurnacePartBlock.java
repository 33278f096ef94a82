package com.melvator.primalreborn.block;

/** A casing cell of an assembled enriching furnace (see {@link EnrichingFurnaceStructure}). */
public class EnrichingFurnacePartBlock extends MultiblockPartBlock {

    public EnrichingFurnacePartBlock(Properties properties) {
        super(properties, EnrichingFurnaceStructure::controllerOf, EnrichingFurnaceStructure::disassemble);
    }
}
