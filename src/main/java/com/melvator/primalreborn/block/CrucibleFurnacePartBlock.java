package com.melvator.primalreborn.block;

/** A casing cell of an assembled crucible furnace (see {@link CrucibleFurnaceStructure}). */
public class CrucibleFurnacePartBlock extends MultiblockPartBlock {

    public CrucibleFurnacePartBlock(Properties properties) {
        super(properties, CrucibleFurnaceStructure::controllerOf, CrucibleFurnaceStructure::disassemble);
    }
}
