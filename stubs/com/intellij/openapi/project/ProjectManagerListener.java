/*
 * Stand-in for the IntelliJ Platform's ProjectManagerListener: callbacks around closing a project,
 * each doing nothing unless overridden.
 */
package com.intellij.openapi.project;

public interface ProjectManagerListener {
    default void projectClosing(Project project) {
    }

    default void projectClosingBeforeSave(Project project) {
    }

    default void projectClosed(Project project) {
    }
}
