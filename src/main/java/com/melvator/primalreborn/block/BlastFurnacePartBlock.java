package com.melvator.primalreborn.block;

/** A casing cell of an assembled blast furnace (see {@link BlastFurnaceStructure}). */
public class BlastFurnacePartBlock extends MultiblockPartBlock {

    public BlastFurnacePartBlock(Properties properties) {
        super(properties, BlastFurnaceStructure::controllerOf, BlastFurnaceStructure::disassemble);
    }
}
