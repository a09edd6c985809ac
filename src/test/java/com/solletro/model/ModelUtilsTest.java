/*
 * Checks both directions of a task's time text: parseDuration reads day, hour and minute pairs,
 * and formatTaskTime writes an Estimate.
 */
package com.solletro.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solletro.model.data.Estimate;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class ModelUtilsTest {

    // parsing reads every number-unit pair (last repeated unit wins); formatting writes points or non-zero parts
    @Test
    void parsesAndFormatsTaskTime() {
        // 2d 3h 30m adds up as 48h + 3h + 30m = 51h 30m.
        assertEquals(Duration.ofHours(51).plusMinutes(30), ModelUtils.parseDuration("2d 3h 30m"));
        assertEquals(Duration.ofHours(2), ModelUtils.parseDuration("1h 2h"));
        assertEquals(Duration.ZERO, ModelUtils.parseDuration("soon"));

        assertEquals("5", ModelUtils.formatTaskTime(new Estimate(Duration.ZERO, 5, true, true)));
        assertEquals("3h 15m", ModelUtils.formatTaskTime(
            new Estimate(Duration.ofHours(3).plusMinutes(15), 0, false, true)));
        assertEquals("1d 2h", ModelUtils.formatTaskTime(
            new Estimate(Duration.ofDays(1).plusHours(2), 0, false, true)));
        // With the fourth argument false, the result is empty even though four hours are set.
        assertEquals("", ModelUtils.formatTaskTime(new Estimate(Duration.ofHours(4), 0, false, false)));
    }
}
