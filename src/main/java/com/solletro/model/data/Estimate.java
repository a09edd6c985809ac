/*
 * Holds a task's remaining estimate as a duration or a point count, with flags for whether points
 * apply and whether an estimate is set. It also publishes the fixed option lists and the matching
 * buckets used to choose and classify estimates. The static lists are immutable and shared by all
 * instances.
 */
package com.solletro.model.data;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Equality and hash code use only the four instance fields and ignore any state held in ModelBase.
 */
@EqualsAndHashCode(callSuper = false)
public class Estimate extends ModelBase {
    @Getter
    private Duration timeLeft;
    @Getter
    private Integer pointsLeft;
    @Getter
    private boolean point = false;
    @Getter
    private boolean defined;

    public final static List<Duration> DURATION_OPTIONS = List.of(
        Duration.of(15, ChronoUnit.MINUTES),
        Duration.of(30, ChronoUnit.MINUTES),
        Duration.of(1, ChronoUnit.HOURS),
        Duration.of(2, ChronoUnit.HOURS),
        Duration.of(4, ChronoUnit.HOURS),
        Duration.of(1, ChronoUnit.DAYS),
        Duration.of(2, ChronoUnit.DAYS),
        Duration.of(4, ChronoUnit.DAYS),
        Duration.of(8, ChronoUnit.DAYS),
        Duration.of(16, ChronoUnit.DAYS)
    );

    public final static List<Integer> POINT_OPTIONS = List.of(
        1, 2, 3, 5, 8, 13, 20, 40, 100
    );

    /**
     * Each bucket runs from the previous point option to the next one, starting at 0, so bucket i
     * ends at POINT_OPTIONS entry i; for example, the fourth bucket spans 3 to 5.
     */
    public final static List<IntegerRange> POINT_RANGES = List.of(
        new IntegerRange(0, 1),
        new IntegerRange(1, 2),
        new IntegerRange(2, 3),
        new IntegerRange(3, 5),
        new IntegerRange(5, 8),
        new IntegerRange(8, 13),
        new IntegerRange(13, 20),
        new IntegerRange(20, 40),
        new IntegerRange(40, 100)
    );

    /**
     * The layout matches POINT_RANGES, so bucket i ends at DURATION_OPTIONS entry i; a day counts
     * as exactly 24 hours, so the sixth bucket runs from 4 to 24 hours.
     */
    public final static List<DurationRange> DURATION_RANGES = List.of(
        new DurationRange(Duration.of(0, ChronoUnit.MINUTES), Duration.of(15, ChronoUnit.MINUTES)),
        new DurationRange(Duration.of(15, ChronoUnit.MINUTES), Duration.of(30, ChronoUnit.MINUTES)),
        new DurationRange(Duration.of(30, ChronoUnit.MINUTES), Duration.of(1, ChronoUnit.HOURS)),
        new DurationRange(Duration.of(1, ChronoUnit.HOURS), Duration.of(2, ChronoUnit.HOURS)),
        new DurationRange(Duration.of(2, ChronoUnit.HOURS), Duration.of(4, ChronoUnit.HOURS)),
        new DurationRange(Duration.of(4, ChronoUnit.HOURS), Duration.of(1, ChronoUnit.DAYS)),
        new DurationRange(Duration.of(1, ChronoUnit.DAYS), Duration.of(2, ChronoUnit.DAYS)),
        new DurationRange(Duration.of(2, ChronoUnit.DAYS), Duration.of(4, ChronoUnit.DAYS)),
        new DurationRange(Duration.of(4, ChronoUnit.DAYS), Duration.of(8, ChronoUnit.DAYS)),
        new DurationRange(Duration.of(8, ChronoUnit.DAYS), Duration.of(16, ChronoUnit.DAYS))
    );

    /**
     * Nothing ties the flags to the values, and either amount may be null.
     */
    public Estimate(Duration timeLeft, Integer pointsLeft, boolean point, boolean defined) {
        this.timeLeft = timeLeft;
        this.pointsLeft = pointsLeft;
        this.point = point;
        this.defined = defined;
    }
}
