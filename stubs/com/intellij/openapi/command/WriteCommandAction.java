/*
 * Stand-in for the IntelliJ Platform's WriteCommandAction: runs the action at once on the calling
 * thread; there is no undo history, so the command name and group are not kept.
 */
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        runnable.run();
    }

    public static void runWriteCommandAction(Project project, String commandName, String groupId,
            Runnable runnable) {
        runnable.run();
    }
}
