/*
 * Before a project's state is saved on close, stops ChangeProcessor and detaches that project's
 * observers from TaskEvents. The other closing callbacks do nothing.
 */
package com.solletro.controllers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManagerListener;
import com.solletro.events.TaskEvents;
import com.solletro.taskfile.modifiers.ChangeProcessor;

import org.jetbrains.annotations.NotNull;

public class ProjectCloseListener implements ProjectManagerListener {

    @Override
    public void projectClosed(@NotNull Project project) {
    }

    @Override
    public void projectClosing(@NotNull Project project) {
    }

    @Override
    public void projectClosingBeforeSave(@NotNull Project project) {
        ChangeProcessor.stopProcessor();
        TaskEvents.removeObservers(project);
    }
}
