/*
 * Stand-in for the IntelliJ Platform's ToolWindowManager: queues work on the Swing event dispatch
 * thread. One manager serves every project.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

public final class ToolWindowManager {
    private static final ToolWindowManager instance = new ToolWindowManager();

    private ToolWindowManager() {
    }

    public static ToolWindowManager getInstance(Project project) {
        return instance;
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
