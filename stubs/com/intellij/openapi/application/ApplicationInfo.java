/*
 * Stand-in for the IntelliJ Platform's ApplicationInfo: reports this stand-in's own build, 243.
 */
package com.intellij.openapi.application;

import com.intellij.openapi.util.BuildNumber;

public final class ApplicationInfo {
    private static final ApplicationInfo instance = new ApplicationInfo();

    private final BuildNumber build = new BuildNumber(243);

    private ApplicationInfo() {
    }

    public static ApplicationInfo getInstance() {
        return instance;
    }

    public BuildNumber getBuild() {
        return build;
    }
}
