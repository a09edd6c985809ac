/*
 * Stand-in for the IntelliJ Platform's Task: work handed to ProgressManager. No dialog is shown, so
 * a modal task's project, title and cancel flag are not kept.
 */
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    public abstract void run(ProgressIndicator indicator);

    public abstract static class Modal extends Task {
        public Modal(Project project, String title, boolean canBeCancelled) {
        }
    }
}
