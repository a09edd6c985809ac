/*
 * Maps the running IDE's baseline build number, such as 233, to a release label, and checks
 * whether the IDE is at least a given release. Labels and numbers are kept in two mirrored
 * switches, so adding a release needs a constant and a case in both. Builds outside the table are
 * reported through the LOWER and HIGHER sentinel labels.
 */
package com.solletro.common;

import com.intellij.openapi.application.ApplicationInfo;

public final class IdeVersion {

    private IdeVersion() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final String LOWER_BOUND = "LOWER";
    public static final String V2021_3 = "2021.3";
    public static final String V2022_1 = "2022.1";
    public static final String V2022_2 = "2022.2";
    public static final String V2022_3 = "2022.3";
    public static final String V2023_1 = "2023.1";
    public static final String V2023_2 = "2023.2";
    public static final String V2023_3 = "2023.3";
    public static final String V2024_1 = "2024.1";
    public static final String V2024_2 = "2024.2";
    public static final String V2024_3 = "2024.3";
    public static final String HIGHER_BOUND = "HIGHER";

    public static String getCurrentVersion() {
        int version = ApplicationInfo.getInstance().getBuild().getBaselineVersion();

        String mapped = toVersionLabel(version);
        if (mapped != null) {
            return mapped;
        }

        // Any unmapped build at or above 213 is reported as HIGHER_BOUND, including a number
        // between listed releases such as 230, not only newer ones such as 251.
        if (version < 213) {
            return LOWER_BOUND;
        } else {
            return HIGHER_BOUND;
        }
    }

    /**
     * appliesFrom must be non-null, because a switch on a null string throws NullPointerException.
     */
    public static boolean isCompatible(String appliesFrom) {
        int currentVersion = ApplicationInfo.getInstance().getBuild().getBaselineVersion();

        int minVersion = toBaseline(appliesFrom);

        // A label that is neither a listed release nor a sentinel leaves minVersion at -1, so the
        // comparison below returns true for every build.
        if (minVersion == -1) {
            if (LOWER_BOUND.equals(appliesFrom)) {
                return currentVersion < 213;
            }
            if (HIGHER_BOUND.equals(appliesFrom)) {
                // HIGHER matches only builds newer than 243, whereas a release label such as
                // 2024.3 matches that build and every later one.
                return currentVersion > 243;
            }
        }

        return currentVersion >= minVersion;
    }

    private static String toVersionLabel(int version) {
        return switch (version) {
            case 213 -> V2021_3;
            case 221 -> V2022_1;
            case 222 -> V2022_2;
            case 223 -> V2022_3;
            case 231 -> V2023_1;
            case 232 -> V2023_2;
            case 233 -> V2023_3;
            case 241 -> V2024_1;
            case 242 -> V2024_2;
            case 243 -> V2024_3;
            default -> null;
        };
    }

    private static int toBaseline(String version) {
        return switch (version) {
            case V2021_3 -> 213;
            case V2022_1 -> 221;
            case V2022_2 -> 222;
            case V2022_3 -> 223;
            case V2023_1 -> 231;
            case V2023_2 -> 232;
            case V2023_3 -> 233;
            case V2024_1 -> 241;
            case V2024_2 -> 242;
            case V2024_3 -> 243;
            default -> -1; // Handle unexpected input
        };
    }

}
