package com.melvator.primalreborn.epoch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/**
 * The guide's tutorial path: one act per {@link EpochLadder} stage with goals, one step per goal,
 * each step pointing at the guide chapter that teaches it. The next step is the first goal not
 * yet earned, walking the acts in ladder order.
 */
public final class EpochTutorial {

    private EpochTutorial() {}

    /** A step toward one epoch goal; its title is the goal's advancement title, its hint the advancement description. */
    public record Step(String goal, String chapter) {
        public String titleKey() {
            return "advancement.primalreborn.epoch." + goal + ".title";
        }

        public String hintKey() {
            return "advancement.primalreborn.epoch." + goal + ".description";
        }
    }

    /** An act shares its id with its ladder stage. */
    public record Act(String id, List<Step> steps) {}

    /** Where the player stands: the next step, its act, how many steps of the act are done and the open ones after it. */
    public record Status(Step next, Act act, int doneInAct, List<Step> upcoming) {}

    /** The guide chapter that teaches each goal. */
    private static final Map<String, String> CHAPTER = Map.of(
            "pottery", "pottery",
            "fishing", "traps",
            "husbandry", "husbandry",
            "farming", "farming",
            "bronze", "metallurgy",
            "iron", "metallurgy",
            "electricity", "electricity");

    private static final List<Act> ACTS = build();

    private static List<Act> build() {
        List<Act> acts = new ArrayList<>();
        for (EpochLadder.Stage stage : EpochLadder.stages()) {
            // A stage with no goals (the final one) has no act.
            if (stage.goals().isEmpty()) continue;
            List<Step> steps = new ArrayList<>();
            for (String goal : stage.goals()) steps.add(new Step(goal, CHAPTER.get(goal)));
            acts.add(new Act(stage.id(), List.copyOf(steps)));
        }
        return List.copyOf(acts);
    }

    public static List<Act> acts() {
        return ACTS;
    }

    /** The player's place on the path, or null once every step is done. {@code has} tells whether an advancement is earned. */
    public static Status status(Predicate<Identifier> has) {
        for (Act act : ACTS) {
            List<Step> open = new ArrayList<>();
            for (Step s : act.steps()) if (!has.test(EpochLadder.adv(s.goal()))) open.add(s);
            if (!open.isEmpty()) {
                return new Status(open.get(0), act, act.steps().size() - open.size(), open.subList(1, open.size()));
            }
        }
        return null;
    }
}
