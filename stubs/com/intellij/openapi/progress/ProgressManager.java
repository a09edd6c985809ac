/*
 * Stand-in for the IntelliJ Platform's ProgressManager: runs a task on the calling thread, with no
 * progress dialog.
 */
package com.intellij.openapi.progress;

public final class ProgressManager {
    private static final ProgressManager instance = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return instance;
    }

    public void run(Task task) {
        task.run(new ProgressIndicator() {
        });
    }
}
