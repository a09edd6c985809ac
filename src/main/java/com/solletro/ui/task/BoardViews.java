/*
 * Builds the card shown for a task in a column: a full TaskCard or a one-line TaskSummaryCard,
 * depending on the view mode, wrapped in a TaskDropPanel.
 */
package com.solletro.ui.task;

import com.solletro.model.data.TaskModel;
import com.solletro.view.column.AbstractColumnView;

public final class BoardViews {

    private BoardViews() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public enum ViewMode {
        FULL,
        COMPACT
    }

    public static TaskDropPanel createTaskPanel(ViewMode mode, AbstractColumnView columnView, TaskModel taskModel) {
        TaskView taskView = mode == ViewMode.COMPACT
                ? new TaskSummaryCard(columnView, taskModel)
                : new TaskCard(columnView, taskModel);
        return new TaskDropPanel(taskView);
    }
}
