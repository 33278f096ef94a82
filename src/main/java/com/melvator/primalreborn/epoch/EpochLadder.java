package com.melvator.primalreborn.epoch;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * The long-term plan the guide's epochs chapter shows: four stages from the stone age to
 * electricity, tribes' epochs 0 to 3. A stage is reached by the epoch advancement named like
 * it, and lists the epoch advancements ({@code primalreborn:epoch/<goal>}) to earn while in it;
 * its last goal opens the next stage.
 */
public final class EpochLadder {

    private EpochLadder() {}

    /** One stage: its id (also the lang key part) and its goals in the order they are shown. */
    public record Stage(String id, List<String> goals) {
        /** The advancement that opens the stage. The first stage is open from the start, so its gate is never asked. */
        public Identifier gateId() {
            return adv(id);
        }
    }

    private static final List<Stage> STAGES = List.of(
            // Pottery, fishing, husbandry and farming unlock the locked primitive crafts; bronze leads on.
            new Stage("stone", List.of("pottery", "fishing", "husbandry", "farming", "bronze")),
            new Stage("bronze", List.of("iron")),
            new Stage("iron", List.of("electricity")),
            // The final stage has nothing left to earn.
            new Stage("electricity", List.of()));

    public static List<Stage> stages() {
        return STAGES;
    }

    /** The advancement id of a goal, e.g. "bronze" gives primalreborn:epoch/bronze. */
    public static Identifier adv(String goal) {
        return Identifier.fromNamespaceAndPath("primalreborn", "epoch/" + goal);
    }
}
