/*
 * Shows the tasks of one status column: tasks of a TaskGroup whose status name equals the
 * column's, minus those rejected by the TaskFilter, each as a card built by BoardViews. It
 * observes the group, and onMessage applies deletes, creations and updates made elsewhere,
 * skipping messages that carry its own sourceId. columnTasks mirrors the shown models and
 * taskViews the cards; reloadTasks rebuilds both, while the remove paths drop one card at a time.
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

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;

public class BoardColumnView extends AbstractColumnView {
  private String statusName;
  @Getter private ColumnDropPanel boardColumnParent;
  @Getter @Setter private TaskFilter filterCriteria = new TaskFilter();
  private List<TaskModel> columnTasks;

  // use to identify and filter out events that were initiated from the same place
  @Getter private final Long sourceId = TaskEvents.nextId();
  
  public BoardColumnView(String statusName, TaskGroup tasksListModel, ColumnDropPanel boardColumnParent ) {
    this.statusName = statusName;
    this.tasksListModel = tasksListModel;
    this.boardColumnParent = boardColumnParent;
    
    // Cards flow left and wrap, with no horizontal gap and 5 pixels between rows.
    setLayout(new WrapLayout(FlowLayout.LEFT, 0, 5));

    columnTasks = filterByStatus(sortTasks(tasksListModel.getTasks()));

    createTaskViews();

    TaskEvents.registerObserver(tasksListModel, this);
    TaskEvents.refreshObservers();
  }
  
  public void refreshTasks() {
    List<TaskModel> taskModels = filterTasks();

    // The rebuild happens only when the filtered, sorted tasks differ from the ones shown, so an
    // unchanged result leaves the cards as they are.
    if (!TaskUtils.sameTasks(columnTasks, sortTasks(taskModels))) {
      columnTasks = sortTasks(taskModels);
      reloadTasks();
    }
  }

  @Override
  public void onMessage(TopicRegistry.TopicMessage message) {
    if (message.getSourceIds().contains(sourceId)) {
      // do not update those that originated in this window
      return;
    }
    
    if (TaskEvents.DELETED_EVENT.equals(message.getMessage())) {  
      this.removeTaskById(message.getTopic());
    }
    if (message.getMessage().startsWith(TaskEvents.CREATED_EVENT)) {
      // Strips everything up to and including the first "@%", so "TASK_CREATED_EVENT@%42" yields
      // "42"; without that marker the whole message is used as the id.
      String taskId = message.getMessage().replaceAll("^.*?@%", "");
      // check whether this view contains the task model with provided ID
      if (tasksListModel.findTask(taskId).isPresent()) {
        reloadTasks();
      }
    }
    if (TaskEvents.UPDATE_EVENT.equals(message.getMessage())) {
      String sourceTaskId = message.getTopic();

      TaskView sourceTaskView = taskViews.stream()
          .filter(taskView -> sourceTaskId.equals(taskView.getTaskModel().getTaskId()))
          .findFirst()
          .orElse(null);
      if (sourceTaskView != null) {
        // The card's model already holds the new status, so a mismatch means the task has left
        // this column and only its card is removed; a task entering this column is not added by
        // this branch.
        if (sourceTaskView.getTaskModel().getStatus().getStatusName().equals(statusName)) {
          // reload only when the order of the tasks in this column has changed
          if (tasksListModel.findTask(sourceTaskId).isPresent()) {
            if (!TaskUtils.sameImportances(columnTasks, sortTasks(filterTasks()))) {
              this.reloadTasks();
            }
          }
        } else {
          this.disposeTaskView(sourceTaskView);
        }
      }
    }
  }
  
  @Override
  public void removeTaskView(TaskView taskView) {
    // Keeps columnTasks in step with the cards, so later sameTasks or sameImportances checks
    // compare against what is on screen.
    columnTasks.remove(taskView.getTaskModel());
    this.remove(taskView.getDropPanel());
    this.refreshLayout();
  }
  
  @Override
  public void reloadTasks() {
    // taskViews and the components are both cleared first, so createTaskViews starts from an empty
    // panel and the two lists stay aligned.
    this.taskViews.clear();
    this.removeAll();

    columnTasks = sortTasks(filterTasks());
    createTaskViews();
  }

  @Override
  public Project getProject() {
    return tasksListModel.getCurrentProject();
  }

  public void addTask(boolean addSelectEffect) throws TaskException, StorageException, DuplicateTopicException {
    int nextNumber = PriorityCalculator.nextTaskNumber(tasksListModel.getCurrentProject());
    // The new task's importance is one below what PriorityCalculator.nextImportance returns for
    // the first status; renumberImportance below then renumbers the whole group.
    TaskModel taskModel = TaskModel.builder()
        .taskNumber(nextNumber)
        .importance(PriorityCalculator.nextImportance(tasksListModel, TaskStatus.VALUES.get(0)) - 1)
        .build();

    taskModel.setParent(tasksListModel);
    // The model is saved and its observers attached before it joins the group, and publishCreated then
    // receives this view's sourceId, the id onMessage skips messages for.
    taskModel.save();
    TaskEvents.attachObservers(taskModel.getTaskId());
    tasksListModel.addTask(taskModel);
    tasksListModel.renumberImportance();

    taskModel.publishCreated(getSourceId());

    TaskDropPanel entry = BoardViews.createTaskPanel(displayMode, this, taskModel);
    taskViews.add(entry.getTaskView());
    // The card is inserted at index 0, so it appears first without rebuilding the column.
    this.add(entry, 0);
    this.refreshLayout();

    if (addSelectEffect) {
      TaskUtils.requestFocus(entry.getTaskView().getTaskNameInput(), tasksListModel.getCurrentProject());
    }
  }

  @NotNull
  private List<TaskModel> filterTasks() {
    List<TaskModel> filteredTaskModels = new ArrayList<>();
    List<TaskModel> taskModels = filterByStatus(tasksListModel.getTasks());
    for (TaskModel taskModel: taskModels) {
      if (matchesCriteria(filterCriteria, taskModel)) {
        filteredTaskModels.add(taskModel);
      }
    }
    return filteredTaskModels;
  }

  private boolean matchesCriteria(TaskFilter taskCriteria, TaskModel taskModel) {
    // A task is kept only when none of the TaskUtils checks returns true.
    if (TaskUtils.matchesTaskName(taskCriteria, taskModel)) return false;
    if (TaskUtils.matchesAssignee(taskCriteria, taskModel)) return false;
    if (TaskUtils.matchesTags(taskCriteria, taskModel)) return false;
    return true;
  }

  private void createTaskViews() {
    for (TaskModel taskModel: columnTasks) {
      TaskDropPanel taskEntry = BoardViews.createTaskPanel(displayMode, this, taskModel);
      this.add(taskEntry);
      taskViews.add(taskEntry.getTaskView());
    }
    this.refreshLayout();
  }
  
  private void disposeTaskView(TaskView taskView) {
    taskView.resetCursor();
    columnTasks.remove(taskView.getTaskModel());
    this.remove(taskView.getDropPanel());
    this.taskViews.remove(taskView);
    this.refreshLayout();
  }

  private List<TaskModel> filterByStatus(List<TaskModel> filteredList) {
    List<TaskModel> taskModels = new ArrayList<>();
    
    for (TaskModel taskModel: filteredList) {
      TaskStatus taskStatus = taskModel.getStatus();
      // Tasks with no status never appear in any column.
      if (taskStatus != null && taskStatus.getStatusName().equals(statusName)) {
        taskModels.add(taskModel);
      }
    }
    return taskModels;
  }
}
