/*
 * A draggable task panel that also serves as a TaskViewHost. Subclasses supply the component
 * showing the task name. A wrapping TaskDropPanel registers itself here.
 */
package com.solletro.ui.task;

import com.solletro.model.data.TaskModel;
import com.solletro.ui.dnd.DraggableTaskPanel;

import java.awt.Component;

import javax.swing.JComponent;

public abstract class TaskView extends DraggableTaskPanel implements TaskViewHost {

    /**
     * Set by the TaskDropPanel constructor; it is null until the view is wrapped.
     */
    private TaskDropPanel dropPanel;

    public TaskView(Component rootContentPane, TaskModel model) {
        super(rootContentPane, model);
    }

    public abstract JComponent getTaskNameInput();

    public TaskDropPanel getDropPanel() {
        return dropPanel;
    }

    public void setDropPanel(TaskDropPanel dropPanel) {
        this.dropPanel = dropPanel;
    }
}
