/*
 * Stand-in for the IntelliJ Platform's IdeFocusManager: asks a component for the focus within its
 * window.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public final class IdeFocusManager {
    private static final IdeFocusManager INSTANCE = new IdeFocusManager();

    private IdeFocusManager() {
    }

    /**
     * One manager serves every project.
     */
    public static IdeFocusManager getInstance(Project project) {
        return INSTANCE;
    }

    public void requestFocus(Component component, boolean forced) {
        component.requestFocusInWindow();
    }
}
