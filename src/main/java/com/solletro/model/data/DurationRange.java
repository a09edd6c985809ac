/*
 * Tests whether a duration lies between a start and an end bound, both inclusive, compared in
 * whole seconds.
 */
package com.solletro.model.data;

import java.time.Duration;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class DurationRange implements ValueFilter<Duration> {
    private Duration start;
    private Duration end;

    @Override
    public boolean matches(Duration value) {
        if (value.getSeconds() < start.getSeconds())
            return false;

        // A shared edge such as 15 minutes therefore matches two adjacent buckets.
        return value.getSeconds() <= end.getSeconds();
    }
}
