/*
 * Compares an old and a new TaskModel field by field once, in the constructor, and keeps one flag
 * per field; the flags never change afterwards. TaskFileManager reads the flags to choose which
 * files to rewrite, and describeChanges turns four of them into readable labels.
 */
package com.solletro.taskfile.parsers;

import com.solletro.model.data.TaskModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Represents differences between two {@link TaskModel} instances.
 * 
 * <p>
 * This class tracks changes in task properties such as name, description,
 * assigned user, task time, state, tags, and importance.
 * </p>
 */
@Getter
public class TaskDiff {
  private boolean differentTaskName = false;
  private boolean differentTaskDescription = false;
  private boolean differentAssignedTo = false;
  private boolean differentTaskTime = false;
  private boolean differentState = false;
  private boolean differentTags = false;
  private boolean differentImportance = false;

  /**
   * Constructs a {@link TaskDiff} by comparing two task models.
   * 
   * @param oldTask the original task model
   * @param newTask the updated task model
   */
  public TaskDiff(final TaskModel oldTask, final TaskModel newTask) {
    // Each comparison calls equals on the old task's value, so those values must be non-null.
    if (!oldTask.getTaskName().equals(newTask.getTaskName())) {
      differentTaskName = true;
    }
    if (!oldTask.getTaskDescription().equals(newTask.getTaskDescription())) {
      differentTaskDescription = true;
    }
    if (!oldTask.getAssignedTo().equals(newTask.getAssignedTo())) {
      differentAssignedTo = true;
    }
    if (!oldTask.getTaskTime().equals(newTask.getTaskTime())) {
      differentTaskTime = true;
    }
    if (!oldTask.getStatus().equals(newTask.getStatus())) {
      differentState = true;
    }
    if (!oldTask.getTags().equals(newTask.getTags())) {
      differentTags = true;
    }
    if (oldTask.getImportance() != newTask.getImportance()) {
      differentImportance = true;
    }
  }

  /**
   * Provides a description of the changes found in the task models.
   * 
   * @return a list of strings representing the types of changes
   */
  public List<String> describeChanges() {
    // Only assignee, time, tags and note are reported, in that fixed order. If just tags and
    // assignee differ, the result is ["assigned to", "tags"]; changes to name, state or importance
    // alone yield an empty list.
    List<String> changes = new ArrayList<>();
    if (differentAssignedTo) {
      changes.add("assigned to");
    }
    if (differentTaskTime) {
      changes.add("time left");
    }
    if (differentTags) {
      changes.add("tags");
    }
    if (differentTaskDescription) {
      changes.add("note");
    }
    return changes;
  }
}
