/*
 * Stand-in for the IntelliJ Platform's BuildNumber: holds the baseline version of a build.
 */
package com.intellij.openapi.util;

public final class BuildNumber {
    private final int baselineVersion;

    public BuildNumber(int baselineVersion) {
        this.baselineVersion = baselineVersion;
    }

    public int getBaselineVersion() {
        return baselineVersion;
    }
}
