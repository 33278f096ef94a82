package com.melvator.primalreborn.tribe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** Result of one radius scan around a tribe's center. */
public final class TribeScan {

    /** Game time at which the scan was taken. */
    public long at;
    /** Graded dwellings found (beds re-verified). */
    public final List<Dwellings.Dwelling> dwellings = new ArrayList<>();
    /** Raw bed heads found, drained into {@link #dwellings} after grading. */
    final List<BlockPos> beds = new ArrayList<>();
    /** Chests/barrels within the storage radius. */
    public final List<BlockPos> storage = new ArrayList<>();
    /** Stone anvils inside the radius. */
    public final List<BlockPos> anvils = new ArrayList<>();
    /** Millstones and drying racks inside the radius. */
    public final List<BlockPos> millstones = new ArrayList<>();
    /**
     * Drying racks, listed separately from millstones.
     */
    public final List<BlockPos> racks = new ArrayList<>();
    /** Defense: fence/wall blocks and light sources of level 12 or more. */
    public int palisade;
    public int lights;
    /** Industry blocks found in the radius. */
    public int industry;
    /** Trading posts in radius. */
    public int posts;

    /**
     * Counts every anvil, millstone and rack position; for example, 2 + 1 + 3 = 6.
     */
    public int workshops() {
        return anvils.size() + millstones.size() + racks.size();
    }

    /**
     * Compares grades by enum declaration order, so this counts dwellings at the given grade or
     * any grade declared after it.
     */
    public int dwellingCount(Dwellings.Grade atLeast) {
        int n = 0;
        for (Dwellings.Dwelling d : dwellings) {
            if (d.grade().ordinal() >= atLeast.ordinal()) {
                n++;
            }
        }
        return n;
    }
}
