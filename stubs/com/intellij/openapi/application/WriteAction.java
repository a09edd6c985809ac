/*
 * Stand-in for the IntelliJ Platform's WriteAction: runs the action at once on the calling thread.
 */
package com.intellij.openapi.application;

public final class WriteAction {
    private WriteAction() {
    }

    public static void run(Runnable action) {
        action.run();
    }
}
