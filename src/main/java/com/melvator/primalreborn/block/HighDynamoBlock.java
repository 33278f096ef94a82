package com.melvator.primalreborn.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Высокий динамо-блок: поведение целиком от {@link DynamoBlock}. */
public class HighDynamoBlock extends DynamoBlock {

    public HighDynamoBlock(BlockBehaviour.Properties properties) {
        // Only passes properties through; adds no state or logic.
        super(properties);
    }
}
