package com.melvator.primalreborn.guide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-only view of the {@link GuideRecipeData} table, grouped by result id
 * for the guide.
 *
 * A recipe's cells are stored pre-split so several alternative ingredients
 * for one slot stay together in a single cell.
 */
public final class GuideRecipes {

    /**
     * One recipe. For shaped recipes {@code w}/{@code h} are the grid
     * dimensions and {@code cells} holds the grid entries in order; for
     * shapeless recipes {@code w == 0} and {@code cells} holds the ingredient
     * list. Each cell holds its alternative ingredients; an empty cell is
     * {@code new String[0]}.
     */
    public record Recipe(String result, int count, int w, int h, List<String[]> cells) {
        public boolean shaped() { return w > 0; }
    }

    private static Map<String, List<Recipe>> byResult;

    /**
     * Parse the {@link GuideRecipeData} table once, on first access.
     *
     * <ul>
     *   <li><b>Parse</b> — each {@code result|count|w|h|cells} line is split and
     *       its cells turned into a {@code List<String[]>} of alternatives
     *       ({@code -} = an empty cell).</li>
     *   <li><b>Group</b> — all of an item's recipes are filed under their
     *       result id so {@link #forResult} can return them together.</li>
     * </ul>
     * A malformed line throws rather than being skipped.
     */
    private static Map<String, List<Recipe>> table() {
        if (byResult == null) {
            Map<String, List<Recipe>> m = new LinkedHashMap<>();
            for (String line : GuideRecipeData.RAW) {
                // The limit of 5 keeps any further '|' inside the cells field. A line with fewer
                // than five fields fails on p[4], and a non-numeric count, width or height throws
                // NumberFormatException.
                String[] p = line.split("\\|", 5);
                List<String[]> cells = new ArrayList<>();
                // An empty cell must be written as "-". A blank token mid-list becomes a
                // one-element array holding "", and trailing blank tokens are dropped by split.
                for (String c : p[4].split(","))
                    cells.add(c.equals("-") ? new String[0] : c.split("/"));
                Recipe r = new Recipe(p[0], Integer.parseInt(p[1]),
                        Integer.parseInt(p[2]), Integer.parseInt(p[3]), cells);
                // LinkedHashMap keeps results in first-seen order, and each result's recipes stay
                // in table order.
                m.computeIfAbsent(p[0], k -> new ArrayList<>()).add(r);
            }
            // Published only after every line parsed, so a throw leaves byResult null and the next
            // call parses again.
            byResult = m;
        }
        return byResult;
    }

    private GuideRecipes() {}

    /** Every recipe that makes {@code id}, or an empty list. */
    public static List<Recipe> forResult(String id) {
        // Returns the cached list itself, not a copy.
        return table().getOrDefault(id, List.of());
    }

    /** Every result id. */
    public static List<String> results() {
        // Copied so callers cannot change the key set.
        return new ArrayList<>(table().keySet());
    }
}
