/*
 * Stand-in for the IntelliJ Platform's ApplicationManager: hands out the one Application.
 */
package com.intellij.openapi.application;

public final class ApplicationManager {
    private static final Application application = new Application();

    private ApplicationManager() {
    }

    public static Application getApplication() {
        return application;
    }
}
