package com.melvator.primalreborn.farming;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SeasonTest {

    @Test
    void calendarStartsInSummerAndRollsOverTheYear() {
        int perSeason = Season.daysPerSeason();
        assertEquals(Season.SUMMER, Season.at(0));
        assertEquals(perSeason - 1, Season.daysLeft(0));
        // The last day of summer, then the first of autumn.
        assertEquals(Season.SUMMER, Season.at((perSeason - 1) * Season.DAY));
        assertEquals(Season.AUTUMN, Season.at(perSeason * Season.DAY));
        // Three seasons on from summer the year wraps back to spring.
        assertEquals(Season.SPRING, Season.at(3L * perSeason * Season.DAY));
        assertEquals(0, Season.dayOfYear(3L * perSeason * Season.DAY));
    }
}
