package com.melvator.primalreborn.item.recipe;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

// A goal for anvil work: the item produced and the numeric band (targetMin..targetMax)
// the worked value has to end in.
//
// count is how many of the result the recipe yields; graded=false marks a recipe whose
// result is not graded by precision.
public record AnvilWorkRecipe(Supplier<Item> result, int targetMin, int targetMax, int count, boolean graded) {
    /**
     * Defaults to one graded result.
     */
    public AnvilWorkRecipe(Supplier<Item> result, int targetMin, int targetMax) {
        this(result, targetMin, targetMax, 1, true);
    }
    public boolean matches(int value) {
        return value >= this.targetMin && value <= this.targetMax;
    }

    /**
     * Integer division rounds down: 8..10 centers on 9, 44..56 on 50.
     */
    public int center() {
        return (this.targetMin + this.targetMax) / 2;
    }

    // 1 in the middle of the sweet spot, 0 at its edges and beyond.
    public float precision(int value) {
        // The band is inclusive: 10..20 gives a half-width of 5, so 13 scores 0.6; the floor of 1
        // keeps a one- or two-value band from dividing by zero.
        int halfWidth = Math.max(1, (this.targetMax - this.targetMin) / 2);

        int distanceFromCenter = Math.abs(value - center());
        return Math.max(0.0f, 1.0f - ((float) distanceFromCenter / halfWidth));
    }
}
