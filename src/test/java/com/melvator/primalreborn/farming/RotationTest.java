/*
 * Checks the Rotation rules as plain functions: the quality of following one crop family with
 * another, how that quality moves the streak, and the growth and drain factors it yields.
 */
package com.melvator.primalreborn.farming;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RotationTest {

    @Test
    void rotationQualityFollowsTheFamilyRoles() {
        // A null previous family rates NONE.
        assertEquals(Rotation.Quality.NONE, Rotation.quality(null, CropFamily.GRAIN));
        assertEquals(Rotation.Quality.REPEAT, Rotation.quality(CropFamily.GRAIN, CropFamily.GRAIN));
        assertEquals(Rotation.Quality.GOOD, Rotation.quality(CropFamily.ALLIUM, CropFamily.NIGHTSHADE));
        assertEquals(Rotation.Quality.GOOD, Rotation.quality(CropFamily.ROOT, CropFamily.GRAIN));
        assertEquals(Rotation.Quality.POOR, Rotation.quality(CropFamily.GOURD, CropFamily.BRASSICA));
        // Order matters: allium after nightshade is only NEUTRAL, the reverse of the GOOD
        // allium-then-nightshade pair above.
        assertEquals(Rotation.Quality.NEUTRAL, Rotation.quality(CropFamily.NIGHTSHADE, CropFamily.ALLIUM));
    }

    @Test
    void streakIsCappedAndBrokenByRepeats() {
        // A GOOD rotation at the cap stays at MAX_STREAK, a REPEAT resets the streak to 0, and
        // NEUTRAL leaves it unchanged.
        assertEquals(Rotation.MAX_STREAK, Rotation.nextStreak(Rotation.Quality.GOOD, Rotation.MAX_STREAK));
        assertEquals(0, Rotation.nextStreak(Rotation.Quality.REPEAT, 2));
        assertEquals(2, Rotation.nextStreak(Rotation.Quality.NEUTRAL, 2));
        assertEquals(1.20F, Rotation.growth(Rotation.Quality.GOOD, 9), 1e-5);
        assertEquals(0.45F, Rotation.drain(Rotation.Quality.GOOD, 3), 1e-5);
        assertEquals(1.5F, Rotation.drain(Rotation.Quality.REPEAT, 0), 1e-5);
    }
}
