/*
 * Tests that the rock map gives the same column for the same seed and position, with granite deep
 * down and province strata above, and that every ore a region reports has a host among its
 * provinces' rocks, while no rocks give no ores.
 */
package com.melvator.primalreborn.geology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class RegionGeologyTest {

    @Test
    void rockMapIsDeterministicAndBanded() {
        long seed = 12345L;
        RockMap.Column c = RockMap.column(seed, 100, -200);
        assertEquals(c, RockMap.column(seed, 100, -200));
        // Deep down every column is basement granite; above it the strata come from the province.
        assertEquals(Rock.GRANITE, c.rockAt(-1000));
        Rock upper = c.rockAt(60);
        // The rock at height 60 must be one of the column's province strata.
        assertTrue(EnumSet.copyOf(java.util.Arrays.asList(c.province().strata)).contains(upper));
    }

    @Test
    void regionOresAreThoseItsRocksCanHost() {
        Set<Rock> rocks = RegionGeology.rocks(RegionGeology.provinces(7L, 0, 0));
        assertFalse(rocks.isEmpty());
        for (OreKind ore : RegionGeology.oresAt(7L, 0, 0)) {
            boolean hosted = false;
            // One host rock in the region is enough.
            for (Rock host : ore.hosts) hosted |= rocks.contains(host);
            assertTrue(hosted, ore + " has no host among " + rocks);
        }
        assertTrue(RegionGeology.ores(EnumSet.noneOf(Rock.class)).isEmpty());
    }
}
