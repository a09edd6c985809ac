/*
 * Static helpers for converting between text and model values. They format an Estimate as points
 * or as a compact day/hour/minute string, and parse such a string back into a Duration. They also
 * split free-text tag input into a list. The private constructor throws, so the class is never
 * instantiated, even through reflection.
 */
package com.solletro.model;

import com.solletro.model.data.Estimate;

import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.jetbrains.annotations.NotNull;

public final class ModelUtils {

    private ModelUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Each match captures one number-unit pair; exactly one of the three groups is non-null per
     * match, and units are case-insensitive.
     */
    private final static Pattern TIME_PATTERN = Pattern.compile("(\\d+)[dD]|(\\d+)[hH]|(\\d+)[mM]");

    /**
     * An undefined estimate yields the empty string. Point estimates print their remaining points;
     * time estimates print only the non-zero parts.
     */
    public static String formatTaskTime(Estimate estimate) {
        String timeLeft = "";

        if (estimate.isDefined()) {

            if (estimate.isPoint()) {
                timeLeft = estimate.getPointsLeft().toString();
            } else {
                // For example, 0 days 3 hours 15 minutes formats as "0d 3h 15m", loses the leading
                // "0d", and trims to "3h 15m". A value of 1d 2h 0m becomes "1d 2h", and a zero
                // duration becomes "".
                timeLeft = DurationFormatUtils.formatDuration(estimate.getTimeLeft()
                        .toMillis(), "d'd 'H'h' m'm'")
                        .replaceFirst("^0d", "")
                        .replace(" 0h", "")
                        .replace(" 0m", "")
                        .trim();
            }
        }

        return timeLeft;
    }

    /**
     * Builds an Estimate from the parsed duration; the remaining constructor arguments are fixed.
     */
    public static Estimate parseTaskTime(String timePattern) {
        return new Estimate(parseDuration(timePattern), 0, false, true);
    }

    /**
     * Scans for every number-unit pair and ignores text between them, so "2d 3h 30m" gives 51
     * hours 30 minutes. If a unit repeats, the last one wins: "1h 2h" gives 2 hours. Input with no
     * match gives a zero Duration. A number too large for a long makes parseLong throw
     * NumberFormatException.
     */
    public static Duration parseDuration(String timePattern) {
        long days = 0;
        long hours = 0;
        long minutes = 0;

        Matcher matcher = TIME_PATTERN.matcher(timePattern);

        while (matcher.find()) {
            if (matcher.group(1) != null) {
                days = Long.parseLong(matcher.group(1));
            }
            if (matcher.group(2) != null) {
                hours = Long.parseLong(matcher.group(2));
            }
            if (matcher.group(3) != null) {
                minutes = Long.parseLong(matcher.group(3));
            }
        }

        return Duration.ofDays(days).plusHours(hours).plusMinutes(minutes);
    }

    @NotNull
    public static List<String> convertTagsStringToList(String tagInputText) {
        return Arrays.asList(tagInputText.trim()
                .replaceAll("[ ]*[,;][ ]*", ",")
                .split("[,;]", -1));
    }

    /**
     * Removes entries through the iterator, so the list passed in must support Iterator.remove; a
     * fixed-size list throws UnsupportedOperationException on the first empty entry.
     */
    public static void removeEmptyStrings(List<String> stringsList) {
        Iterator<String> it = stringsList.iterator();
        while (it.hasNext()) {
            String value = it.next();
            if (value.isEmpty()) {
                it.remove();
            }
        }
    }
}
