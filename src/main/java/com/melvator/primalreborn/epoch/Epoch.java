package com.melvator.primalreborn.epoch;

import java.util.Locale;

import net.minecraft.resources.Identifier;

/**
 * The epochs a player opens. Each is reached by earning its advancement,
 * {@code primalreborn:epoch/<name>}; until then limited crafting keeps its recipes locked.
 */
public enum Epoch {
    BRONZE, IRON, FISHING, HUSBANDRY, FARMING, POTTERY, ELECTRICITY;

    /** The advancement that opens this epoch, e.g. primalreborn:epoch/bronze. */
    public Identifier advancementId() {
        return EpochLadder.adv(name().toLowerCase(Locale.ROOT));
    }
}
