/*
 * Reacts to registry messages for one TaskGroup by turning them into file operations through
 * TaskFileManager. An update message rewrites the changed task. A created message adds the task's
 * main-file entry and subscribes this listener to the task's topic. A delete message removes the
 * entry and the task file. The three checks are independent of each other.
 */
package com.solletro.taskfile.modifiers;

import com.solletro.events.TaskEvents;
import com.solletro.events.TopicRegistry;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.common.PluginLogger;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class TaskEventListener implements TopicRegistry.TopicListener {
  private TaskGroup store;
  /**
   * Initialized here, so Lombok's constructor takes only the store, and each instance gets a fresh
   * ID.
   */
  @Getter private final Long sourceId = TaskEvents.nextId();

  @Override
  public void onMessage(TopicRegistry.TopicMessage event) {
    if (TaskEvents.UPDATE_EVENT.equals(event.getMessage())) {
      PluginLogger.logDebug("Executing update for ID " + event.getTopic());
      store.findTask(event.getTopic()).ifPresent(TaskFileManager::updateTask);
    }

    if (event.getMessage().startsWith(TaskEvents.CREATED_EVENT)) {
      // Strips the shortest prefix up to "@%", so "TASK_CREATED_EVENT@%X" gives "X".
      String taskId = event.getMessage().replaceAll("^.*?@%", "");
      PluginLogger.logDebug("Executing creation for ID " + taskId);
      Optional<TaskModel> taskMeta = this.store.findTask(taskId);

      if (taskMeta.isPresent()) {
        if (TaskFileManager.createTaskFile(taskMeta.get())) {
          TaskEvents.subscribeTopic(taskId, this);
        } else {
          PluginLogger.logDebug("Process of create task file fail for ID " + taskId);
          // On failure the task is dropped from the store and the remaining importance values are
          // renumbered.
          this.store.removeTask(taskId);
          this.store.renumberImportance();
        }
      }
    }

    if (TaskEvents.DELETED_EVENT.equals(event.getMessage())) {
      PluginLogger.logDebug("Executing deletion for ID " + event.getTopic());
      Optional<TaskModel> taskMeta = store.findTask(event.getTopic());

      if (taskMeta.isPresent()) {
        TaskFileManager.removeTaskFromMainFile(taskMeta.get());
        // The task file is deleted even when removing the main-file entry returned false.
        PriorityCalculator.deleteTaskFile(
            taskMeta.get().getParent().getCurrentProject(), taskMeta.get().getTaskNumber());
      }
    }
  }
}
