/*
 * Gives helpers access to a task view's model, tags icon button and column source id, and lets
 * them receive topic events.
 */
package com.solletro.ui.task;

import com.solletro.events.TopicRegistry;
import com.solletro.model.data.TaskModel;

import java.awt.Component;

/**
 * Common API shared by the task views.
 */
public interface TaskViewHost extends TopicRegistry.TopicListener {

    TaskModel getTaskModel();

    Component getTagsIconButton();

    long getColumnSourceId();

    void resetCursor();
}
