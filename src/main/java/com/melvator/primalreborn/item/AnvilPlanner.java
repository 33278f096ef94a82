package com.melvator.primalreborn.item;

import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Suggests the next anvil action toward forging the selected recipe.
 *
 * <p>Plans <em>globally</em> rather than greedily: it finds the highest-precision matching
 * position reachable within the remaining stroke budget and returns the first action of that
 * route. If no match is reachable, it falls back to the single step closest to the recipe's
 * center.
 */
public final class AnvilPlanner {

    private AnvilPlanner() {}

    /**
     * @param recipes the forging targets
     * @param startValue the current working value
     * @param recipeIndex index of the selected recipe in {@code recipes}
     * @param stepsUsed strokes already used on this item
     * @return the suggested action, or null if the index is invalid or no strokes remain
     */
    public static @Nullable AnvilAction nextAction(List<AnvilWorkRecipe> recipes, int startValue, int recipeIndex,
            int stepsUsed) {
        if (recipeIndex < 0 || recipeIndex >= recipes.size()) return null;
        AnvilWorkRecipe active = recipes.get(recipeIndex);
        AnvilAction[] actions = AnvilAction.values();
        // An item gets 12 strokes in total.
        int budget = 12 - stepsUsed;
        if (budget <= 0) return null;
        // Positions are clamped to 0..150. startValue must lie in that range, or the visited array
        // index throws.
        int maxValue = 150;

        // Breadth-first search out to the stroke budget, remembering each route's first action,
        // and keep the most precise matching position found.
        boolean[] visited = new boolean[maxValue + 1];
        visited[startValue] = true;
        List<int[]> layer = new ArrayList<>(); // {position, firstAction}
        layer.add(new int[] {startValue, -1});
        float bestP = -1;
        int bestFirst = -1;

        for (int depth = 1; depth <= budget; depth++) {
            List<int[]> next = new ArrayList<>();
            for (int[] cur : layer) {
                for (int i = 0; i < actions.length; i++) {
                    int np = Math.clamp(cur[0] + actions[i].delta(), 0, maxValue);
                    // Every route carries forward the first action it took from the start.
                    int first = cur[1] < 0 ? i : cur[1];
                    // Matching positions are scored but never expanded, so no route passes through
                    // a match to a better one.
                    if (active.matches(np)) {
                        float pr = active.precision(np);
                        if (pr > bestP) { // strict: earliest depth wins on ties
                            bestP = pr;
                            bestFirst = first;
                        }
                    } else if (!visited[np]) {
                        visited[np] = true;
                        next.add(new int[] {np, first});
                    }
                }
            }
            layer = next;
            if (layer.isEmpty()) break;
        }
        // Best matching position reachable within the budget: start toward it.
        if (bestFirst >= 0) return actions[bestFirst];

        // No match reachable within the budget: take the single step closest to the recipe's center.
        int center = active.center();
        // On equal distance, the earlier enum constant wins.
        int bestDist = Integer.MAX_VALUE;
        AnvilAction best = null;
        for (AnvilAction a : actions) {
            int np = Math.clamp(startValue + a.delta(), 0, maxValue);
            int dist = Math.abs(np - center);
            if (dist < bestDist) {
                bestDist = dist;
                best = a;
            }
        }
        return best;
    }
}
