package com.melvator.primalreborn.block;

/** A casing cell of an assembled batch kiln (see {@link BatchKilnStructure}). */
public class BatchKilnPartBlock extends MultiblockPartBlock {

    public BatchKilnPartBlock(Properties properties) {
        super(properties, BatchKilnStructure::controllerOf, BatchKilnStructure::disassemble);
    }
}
