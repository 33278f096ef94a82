package com.melvator.primalreborn.block;

/** A casing cell of an assembled bloomery (see {@link BloomeryStructure}). */
public class BloomeryPartBlock extends MultiblockPartBlock {

    public BloomeryPartBlock(Properties properties) {
        super(properties, BloomeryStructure::controllerOf, BloomeryStructure::disassemble);
    }
}
