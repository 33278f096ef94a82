package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.economy.Contract;
import com.melvator.primalreborn.economy.Order;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Everything a tribe persists beyond its founding record, in one place.
 *
 * <p>Every field here is read with an optional default, so a save that lacks
 * some of them still reads cleanly.
 */
public final class TribeExtra {

    /** Sentinel for a tribe with no active project. */
    public static final long NO_PROJECT = Long.MIN_VALUE;

    /**
     * Each field has a default, so an older save missing any of them decodes, with project
     * defaulting to NO_PROJECT.
     */
    public static final Codec<TribeExtra> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("project", NO_PROJECT).forGetter(e -> e.project),
            Codec.INT.optionalFieldOf("project_kind", 0).forGetter(e -> e.projectKind),
            Codec.INT.optionalFieldOf("project_step", 0).forGetter(e -> e.projectStep),
            Codec.INT.optionalFieldOf("research", 0).forGetter(e -> e.research),
            Codec.INT.optionalFieldOf("research_stage", 0).forGetter(e -> e.researchStage),
            Codec.LONG.optionalFieldOf("last_day", -1L).forGetter(e -> e.lastDay),
            Relation.CODEC.listOf().optionalFieldOf("relations", List.of()).forGetter(e -> e.relations),
            Order.CODEC.listOf().optionalFieldOf("orders", List.of()).forGetter(e -> e.orders),
            Contract.CODEC.listOf().optionalFieldOf("contracts", List.of()).forGetter(e -> e.contracts)
    ).apply(i, TribeExtra::new));

    /** The active project, or {@link #NO_PROJECT} when there is none. */
    public long project = Long.MIN_VALUE;
    public int projectKind;
    public int projectStep;
    public int research;
    public int researchStage;
    /** {@code -1} when unset. */
    public long lastDay = -1L;
    public final List<Relation> relations;
    public final List<Order> orders;
    public final List<Contract> contracts;

    /** A fresh bag with no project and empty lists. */
    public TribeExtra() {
        // project and lastDay keep their initializer values, NO_PROJECT and -1.
        relations = new ArrayList<>();
        orders = new ArrayList<>();
        contracts = new ArrayList<>();
    }

    public TribeExtra(long project, int projectKind, int projectStep, int research, int researchStage,
            long lastDay, List<Relation> relations, List<Order> orders, List<Contract> contracts) {
        this.project = project;
        this.projectKind = projectKind;
        this.projectStep = projectStep;
        this.research = research;
        this.researchStage = researchStage;
        this.lastDay = lastDay;
        // Copied into mutable lists because the codec's empty defaults are immutable.
        this.relations = new ArrayList<>(relations);
        this.orders = new ArrayList<>(orders);
        this.contracts = new ArrayList<>(contracts);
    }

    /** The saved bag, or a fresh one when the save carries none. */
    public static TribeExtra of(Optional<TribeExtra> saved) {
        // orElseGet builds a fresh bag only when absent, so each tribe gets its own lists.
        return saved.orElseGet(TribeExtra::new);
    }
}
