package com.melvator.primalreborn.block;

import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/**
 * The right-angle turns of the angled gearbox: the two sides it connects, which are always at 90
 * degrees to each other. Each unordered pair appears once, so there are twelve.
 */
public enum AngledOrientation implements StringRepresentable {
    UP_NORTH(Direction.UP, Direction.NORTH),
    UP_EAST(Direction.UP, Direction.EAST),
    UP_SOUTH(Direction.UP, Direction.SOUTH),
    UP_WEST(Direction.UP, Direction.WEST),
    DOWN_NORTH(Direction.DOWN, Direction.NORTH),
    DOWN_EAST(Direction.DOWN, Direction.EAST),
    DOWN_SOUTH(Direction.DOWN, Direction.SOUTH),
    DOWN_WEST(Direction.DOWN, Direction.WEST),
    NORTH_EAST(Direction.NORTH, Direction.EAST),
    SOUTH_EAST(Direction.SOUTH, Direction.EAST),
    SOUTH_WEST(Direction.SOUTH, Direction.WEST),
    NORTH_WEST(Direction.NORTH, Direction.WEST);

    private final Direction first;
    private final Direction second;

    AngledOrientation(Direction first, Direction second) {
        this.first = first;
        this.second = second;
    }

    /** The orientation joining {@code in} and {@code out}, in either order; UP_NORTH if none does. */
    public static AngledOrientation of(Direction in, Direction out) {
        for (AngledOrientation o : values()) {
            if ((o.first == in && o.second == out) || (o.first == out && o.second == in)) return o;
        }
        return UP_NORTH;
    }

    /** The next orientation in declaration order, wrapping round to the first. */
    public AngledOrientation next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public Direction first() {
        return first;
    }

    public Direction second() {
        return second;
    }

    public boolean connects(Direction side) {
        return side == first || side == second;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
