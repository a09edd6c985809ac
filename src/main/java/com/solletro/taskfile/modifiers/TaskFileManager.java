/*
 * Writes task model changes back to the project's Markdown files. Each operation builds a PSI
 * visitor and runs it through MainFileParser on the main list file or through TaskFileParser on
 * one task file, and the visitors make the actual edits. updateTask compares the stored task with
 * the updated model using TaskDiff and rewrites only the files whose fields changed. The boolean
 * results report lookups and visits, not whether an edit took place.
 */
package com.solletro.taskfile.modifiers;

import com.intellij.openapi.vfs.VirtualFile;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.parsing.TaskFinder;
import com.solletro.taskfile.modifiers.visitors.AddTaskMainFileVisitor;
import com.solletro.taskfile.modifiers.visitors.DeleteFromMainFileVisitor;
import com.solletro.taskfile.modifiers.visitors.UpdateMainFileVisitor;
import com.solletro.taskfile.modifiers.visitors.UpdateTaskVisitor;
import com.solletro.taskfile.parsers.MainFileParser;
import com.solletro.taskfile.parsers.TaskDiff;
import com.solletro.taskfile.parsers.TaskFileParser;
import com.solletro.common.PluginLogger;

import java.util.Optional;

/**
 * The {@link TaskFileManager} class is responsible for managing task files within the SolleTro
 * plugin. This class provides functionalities to add, update, and remove task entries, and handles
 * the synchronization of task data with the main task file.
 */
public final class TaskFileManager {

  private TaskFileManager() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static boolean createTaskFile(TaskModel task) {
    // Checks the task directory and task file, then adds the task to the main task file
    PluginLogger.logDebug("Create task file for ID " + task.getTaskId());
    Optional<VirtualFile> taskDirectoryOpt =
        PriorityCalculator.findTaskDirectory(task.getParent().getCurrentProject());

    // All three checks must pass: a missing directory entry, a path that no longer exists or a
    // plain file each stop the method here.
    if (taskDirectoryOpt.isEmpty() || !taskDirectoryOpt.get().exists() || !taskDirectoryOpt.get().isDirectory()) {
      PluginLogger.logDebug("Task directory is empty!");
      return false;
    }

    VirtualFile taskFile =
        taskDirectoryOpt
            .get()
            .findChild(TaskFileConstants.getTaskIdPrefix() + task.getTaskNumber() + ".md");
    // An existing task file with this number in the directory counts as a conflict and stops
    // creation.
    if (taskFile != null && taskFile.exists()) {
      PluginLogger.logDebug("Task file " + taskFile.getName() + " exists!");
      return false;
    }

    // PriorityCalculator writes the new task file from the task template here; the main-file
    // entry is added below.
    Optional<VirtualFile> templateFile =
        PriorityCalculator.findTaskFile(
            task.getParent().getCurrentProject(), task.getTaskNumber());
    if (templateFile.isEmpty()) {
      PluginLogger.logDebug(
          "Task file for " + task.getTaskId() + " is not found in current project!");
      return false;
    }

    addTaskToMainFile(task);
    return true;
  }

  public static void addTaskToMainFile(TaskModel taskMeta) {
    // Add task to the main tasklist.md file of the current project
    AddTaskMainFileVisitor visitor = new AddTaskMainFileVisitor(taskMeta);
    PluginLogger.logDebug("Executing task addition to the main file for ID " + taskMeta.getTaskId());
    MainFileParser.visitMainFile(taskMeta.getParent().getCurrentProject(), visitor);
  }

  public static boolean removeTaskFromMainFile(TaskModel task) {
    // Call delete visitor on main file and drop the task from its parent on success
    DeleteFromMainFileVisitor visitor = new DeleteFromMainFileVisitor(task);

    // The model leaves its parent's task list whenever the visit ran, whether or not the visitor
    // found an entry to delete.
    if (MainFileParser.visitMainFile(task.getParent().getCurrentProject(), visitor)) {
      task.getParent().getTasks().remove(task);
      return true;
    }

    return false;
  }

  public static boolean updateTask(TaskModel updatedTask) {
    // Updates both task file and tasklist.md
    Optional<TaskModel> oldTaskOpt =
        TaskFinder.findTaskModel(
            updatedTask.getParent().getCurrentProject(), updatedTask.getTaskNumber());

    if (oldTaskOpt.isEmpty()) {
      PluginLogger.logDebug("Task with ID " + updatedTask.getTaskId() + " doesn't exist!");
      return false;
    }

    TaskDiff diff = new TaskDiff(oldTaskOpt.get(), updatedTask);

    // Task-file fields: assignee, name, note, time and tags.
    if (diff.isDifferentAssignedTo()
        || diff.isDifferentTaskName()
        || diff.isDifferentTaskDescription()
        || diff.isDifferentTaskTime()
        || diff.isDifferentTags()) {
      PluginLogger.logDebug("Difference for task " + updatedTask.getTaskId() + " is found.");
      updateTaskFile(diff, updatedTask);
    }

    // Main-file fields: state, name and importance. A name change rewrites both files, while a
    // status-only change touches just the main file.
    if (diff.isDifferentState() || diff.isDifferentTaskName() || diff.isDifferentImportance()) {
      PluginLogger.logDebug("Difference for task " + updatedTask.getTaskId() + " is found.");
      updateMainFileEntry(diff, updatedTask);
    }

    // Returns true even when nothing differed or a visit failed; it returns false only when no
    // stored task was found.
    return true;
  }

  private static void updateTaskFile(TaskDiff diff, TaskModel taskMeta) {
    UpdateTaskVisitor visitor = new UpdateTaskVisitor(diff, taskMeta);
    TaskFileParser.visitTaskFile(
        taskMeta.getParent().getCurrentProject(), taskMeta.getTaskNumber(), visitor);
  }

  private static void updateMainFileEntry(TaskDiff diff, TaskModel taskMeta) {
    UpdateMainFileVisitor visitor = new UpdateMainFileVisitor(diff, taskMeta);
    MainFileParser.visitMainFile(taskMeta.getParent().getCurrentProject(), visitor);
  }
}
