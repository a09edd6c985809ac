/*
 * Base for Swing panels that show task cards: it holds the TaskGroup, the TaskView list and the
 * display mode, and subclasses decide how a card is removed, how the list is rebuilt and which
 * project applies. removeTaskById and setDisplayMode call back into those abstract methods, and
 * sortTasks gives the order the subclasses display.
 */
package com.solletro.view.column;

import com.intellij.openapi.project.Project;
import com.solletro.events.TopicRegistry;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.ui.task.BoardViews;
import com.solletro.ui.task.TaskView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JPanel;

public abstract class AbstractColumnView extends JPanel implements TopicRegistry.TopicListener  {
  protected TaskGroup tasksListModel;
  protected List<TaskView> taskViews = new ArrayList<>();
  protected BoardViews.ViewMode displayMode = BoardViews.ViewMode.FULL;

  public boolean removeTaskById(String taskId) {
    // Holds the matched view, because the removeIf lambda cannot assign a local variable; it is
    // read only when removeIf reports a removal.
    AtomicReference<TaskView> taskView = new AtomicReference<>();
    if (taskViews.removeIf(t -> {
      if (taskId.equals(t.getTaskModel().getTaskId())) {
        taskView.set(t);
        return true;
      }
      return false;
    })) {
      this.removeTaskView(taskView.get());
      return true;
    }
    return false;
  }

  public void refreshLayout() {
    this.revalidate();
    this.repaint();
  }
  
  public abstract void removeTaskView(TaskView taskView);
  public abstract void reloadTasks();
  public abstract Project getProject();
  
  public static List<TaskModel> sortTasks(List<TaskModel> taskModels) {
    return taskModels.stream().sorted((taskModel1, taskModel2) -> {
      // Orders by the status's position in TaskStatus.VALUES, then by ascending importance; e.g. a
      // first-status task with importance 9 precedes a second-status task with importance 1, and
      // within one status importance 2 precedes 3.
      if (taskModel1.getStatus().equals(taskModel2.getStatus())) {
        return Integer.compare(taskModel1.getImportance(), taskModel2.getImportance());
      } else {
        return Integer.compare(TaskStatus.VALUES.indexOf(taskModel1.getStatus()), TaskStatus.VALUES.indexOf(taskModel2.getStatus()));
      }
    }).collect(Collectors.toList());
  }
  
  public void setDisplayMode(BoardViews.ViewMode displayMode) {
    // Setting the mode it already has does nothing, so no rebuild happens.
    if (this.displayMode != displayMode) {
      this.displayMode = displayMode;
      reloadTasks();
    }
  }
}
