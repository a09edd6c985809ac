/*
 * Shows every task of a TaskGroup, of any status, as one wrapping list of cards, filtered by name,
 * assignee, tags and status through a TaskFilter. New tasks created here take their assignee and
 * status from that filter, and onMessage keeps the list in step with deletes, creations and
 * reorderings made elsewhere. columnTasks holds the shown models in status-then-importance order
 * and taskViews the matching cards; reloadTasks rebuilds both from the filter.
 */
package com.solletro.view.column;

import com.intellij.openapi.project.Project;
import com.intellij.util.ui.WrapLayout;
import com.solletro.events.TaskEvents;
import com.solletro.events.TopicRegistry;
import com.solletro.exceptions.DuplicateTopicException;
import com.solletro.exceptions.StorageException;
import com.solletro.exceptions.TaskException;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.view.TaskUtils;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.model.filter.TaskFilter;
import com.solletro.ui.task.BoardViews;
import com.solletro.ui.task.TaskDropPanel;
import com.solletro.ui.task.TaskView;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;

public class ToolbarColumnView extends AbstractColumnView {
  @Getter
  private final Long sourceId = TaskEvents.nextId(); // use to identify and filter out events that were initiated from the same place
  @Getter
  @Setter
  private TaskFilter filterCriteria = new TaskFilter();
  private List<TaskModel> columnTasks;
  
  public ToolbarColumnView(TaskGroup tasksListModel) {
    this.tasksListModel = tasksListModel;

    WrapLayout layout = new WrapLayout(FlowLayout.LEFT, 2, 0);
    // setFillWidth is enabled, and cards sit 2 pixels apart horizontally with no vertical gap.
    layout.setFillWidth(true);
    setLayout(layout);
    setMinimumSize(new Dimension(350, 240));

    // The first list is sorted but unfiltered; filterCriteria is applied only once refreshTasks or
    // reloadTasks runs.
    columnTasks = sortTasks(tasksListModel.getTasks());
    createTaskViews();

    TaskEvents.registerObserver(tasksListModel, this); // listen to changes of the whole tasks, this list
    TaskEvents.refreshObservers();
  }
  
  public void refreshTasks() {
    List<TaskModel> taskModels = filterTasks();

    // Leaves the cards untouched when the filtered, sorted list matches what is shown.
    if (TaskUtils.sameTasks(columnTasks, sortTasks(taskModels))) return;

    columnTasks = sortTasks(taskModels);
    reloadTasks();
  }

  @NotNull
  private List<TaskModel> filterTasks() {
    List<TaskModel> filteredModels = new ArrayList<>();

    List<TaskModel> taskModels = tasksListModel.getTasks();
    for (TaskModel taskModel : taskModels) {
      if (matchesCriteria(filterCriteria, taskModel)) {
        filteredModels.add(taskModel);
      }
    }
    return filteredModels;
  }

  private boolean matchesCriteria(TaskFilter taskCriteria, TaskModel taskModel) {
    // Each TaskUtils check that returns true rejects the task; only a task passing all four is
    // kept.
    if (TaskUtils.matchesTaskName(taskCriteria, taskModel)) return false;
    if (TaskUtils.matchesAssignee(taskCriteria, taskModel)) return false;
    if (TaskUtils.matchesTags(taskCriteria, taskModel)) return false;
    if (TaskUtils.matchesStatus(taskCriteria, taskModel)) return false;
    return true;
  }

  @Override
  public void removeTaskView(TaskView taskView) {
    columnTasks.remove(taskView.getTaskModel());
    this.remove(taskView.getDropPanel());
    this.refreshLayout();
  }

  @Override
  public void reloadTasks() {
    this.taskViews.clear();
    this.removeAll();
    
    // Unlike in the constructor, filterCriteria is applied here before sorting.
    columnTasks = sortTasks(filterTasks());
    createTaskViews();
  }
  
  private void createTaskViews() {
    for (TaskModel taskModel : columnTasks) {
      TaskDropPanel taskEntry = BoardViews.createTaskPanel(displayMode, this, taskModel);
      this.add(taskEntry);
      taskViews.add(taskEntry.getTaskView());
    }
    this.refreshLayout();
  }

  public void addTask(boolean addSelectEffect) throws TaskException, StorageException, DuplicateTopicException {
    int nextNumber = PriorityCalculator.nextTaskNumber(tasksListModel.getCurrentProject());
    TaskModel.TaskModelBuilder builder = TaskModel.builder()
        .taskNumber(nextNumber)
        .importance(PriorityCalculator.nextImportance(tasksListModel, TaskStatus.VALUES.get(0))-1);

    // Only the first listed assignee of the filter goes to the new task; an absent or empty list
    // sets no assignee.
    if (filterCriteria.getAssignedTo().isPresent() && !filterCriteria.getAssignedTo().get().isEmpty()) {
      builder.assignedTo(filterCriteria.getAssignedTo().get().get(0));
    }

    // A status filter whose lowercased text is a BY_LABEL key becomes the new task's status, with
    // importance one below what nextImportance returns for that status; any other filter text
    // falls back to the first status.
    if (filterCriteria.getStatus().isPresent()
            && TaskStatus.BY_LABEL.containsKey(filterCriteria.getStatus().get().toLowerCase())) {
      builder.status(TaskStatus.BY_LABEL.get(filterCriteria.getStatus().get().toLowerCase()));
      builder.importance(PriorityCalculator.nextImportance(tasksListModel, TaskStatus.BY_LABEL.get(filterCriteria.getStatus().get().toLowerCase())) -1);
    } else {
      // default to the first status
      builder.status(TaskStatus.VALUES.get(0));
      builder.importance(PriorityCalculator.nextImportance(tasksListModel, TaskStatus.VALUES.get(0))-1);
    }

    TaskModel taskModel = builder.build();
    taskModel.setParent(tasksListModel);
    // Saved and observed before joining the group; renumberImportance then renumbers every task's
    // importance, and publishCreated receives this view's sourceId, the id onMessage ignores.
    taskModel.save();
    TaskEvents.attachObservers(taskModel.getTaskId());

    tasksListModel.addTask(taskModel);
    tasksListModel.renumberImportance();

    taskModel.publishCreated(getSourceId());

    TaskDropPanel entry = BoardViews.createTaskPanel(displayMode, this, taskModel);
    taskViews.add(entry.getTaskView());
    // Inserted at index 0 so the new card shows first without rebuilding the list.
    this.add(entry, 0);
    this.refreshLayout();

    if (addSelectEffect) {
      TaskUtils.requestFocus(entry.getTaskView().getTaskNameInput(), tasksListModel.getCurrentProject());
    }
  }

  @Override
  public void onMessage(TopicRegistry.TopicMessage message) {
    // do not update those that originated in this window
    if (message.getSourceIds().contains(sourceId)) return;
    
    if (TaskEvents.DELETED_EVENT.equals(message.getMessage())) { 
      this.removeTaskById(message.getTopic());
    }
    if (message.getMessage().startsWith(TaskEvents.CREATED_EVENT)) {
      // Takes the text after the first "@%", e.g. "TASK_CREATED_EVENT@%7" gives "7".
      String taskId = message.getMessage().replaceAll("^.*?@%", "");
      // check whether this view contains the task model with provided ID
      if (tasksListModel.findTask(taskId).isPresent()) {
        reloadTasks();
      }
    }
    // Any message beginning with TASK_UPDATE_EVENT is handled, and the list reloads only when the
    // importance order of the filtered tasks differs from columnTasks.
    if (message.getMessage().startsWith(TaskEvents.UPDATE_EVENT)) {
      // reload only when the order of the tasks has changed
      if (!TaskUtils.sameImportances(columnTasks, sortTasks(filterTasks()))) {
        this.reloadTasks();
      }
    }
  }

  @Override
  public Project getProject() {
    return tasksListModel.getCurrentProject();
  }

  public TaskGroup getTasksListModel() {
    return tasksListModel;
  }
}
