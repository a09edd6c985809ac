/*
 * Builds the task tool window. It loads the project's tasks into a TaskGroup and wires each task's
 * event topic, plus the task-creation topic, to one shared TaskEventListener. It then wraps a
 * BoardContainer built on that model as the window's content.
 */
package com.solletro.controllers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.solletro.common.PluginLogger;
import com.solletro.events.TaskEvents;
import com.solletro.model.data.TaskGroup;
import com.solletro.taskfile.modifiers.TaskEventListener;
import com.solletro.parsing.TaskFinder;
import com.solletro.view.BoardContainer;

import org.jetbrains.annotations.NotNull;

public final class TaskToolWindowFactory implements ToolWindowFactory {

    private BoardContainer taskPanel;
    private Project project;
    private ToolWindow toolWindow;

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        // Catching Throwable keeps any failure here, including errors, from reaching the IDE; the
        // failure is only logged.
        try {
            this.project = project;
            this.toolWindow = toolWindow;

            initToolWindow();
        } catch (Throwable t) {
            // Just in case to never break the project :)
            PluginLogger.logError("Plugin SolleTro fails to load properly and stops working", t);
        }
    }


    private void initToolWindow() {
        Content content = createContent(toolWindow, loadModel(project));
        toolWindow.getContentManager().addContent(content);
        PluginLogger.logDebug("SolleTro debug mode on");
    }

    public static TaskGroup loadModel(Project project) {
        // Load taskFile and parse it into model structure
        TaskGroup model = TaskFinder.loadTaskList(project);

        // Topics for every task are created first, before the attach and subscribe calls made for
        // each task id.
        TaskEvents.createTopics(model.getTasks());

        // Create listener
        TaskEventListener listener = new TaskEventListener(model);

        // Subscribe to topics to the defined observers
        model.getTasks().forEach(mdl -> {
            TaskEvents.attachObservers(mdl.getTaskId());
            TaskEvents.subscribeTopic(mdl.getTaskId(), listener);
        });

        TaskEvents.subscribeToCreated(listener);

        return model;
    }

    public Content createContent(ToolWindow toolWindow, final TaskGroup model) {
        // Create Panel
        taskPanel = new BoardContainer(toolWindow, model);

        // Creates the content with an empty display name and not lockable; the panel stays
        // referenced in taskPanel.
        return ContentFactory.getInstance().createContent(taskPanel.getContentPanel(), "", false);
    }

}
