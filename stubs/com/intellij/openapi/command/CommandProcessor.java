/*
 * Stand-in for the IntelliJ Platform's CommandProcessor: runs a command at once on the calling
 * thread; there is no undo history, so the name and group are not kept.
 */
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class CommandProcessor {
    private static final CommandProcessor instance = new CommandProcessor();

    private CommandProcessor() {
    }

    public static CommandProcessor getInstance() {
        return instance;
    }

    public void executeCommand(Project project, Runnable command, String name, Object groupId) {
        command.run();
    }
}
