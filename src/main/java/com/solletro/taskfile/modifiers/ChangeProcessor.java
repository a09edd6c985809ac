/*
 * Queues in-memory task changes per model and applies them in batches on a repeating 500 ms Swing
 * timer, which fires on the event dispatch thread. On each tick, every model's handlers run in the
 * order they were added. A write command is then scheduled that calls update or updateAll with
 * processorId among the IDs passed, and the model's queue is cleared. Nothing runs until
 * startProcessor is called.
 */
package com.solletro.taskfile.modifiers;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.solletro.events.TaskEvents;
import com.solletro.model.TaskChangeHandler;
import com.solletro.model.data.TaskModel;
import com.solletro.view.TaskUtils;
import com.solletro.common.Pair;
import com.solletro.common.PluginLogger;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.swing.Timer;

public final class ChangeProcessor {
  private static Map<TaskModel, LinkedList<Pair<List<Long>, TaskChangeHandler>>> pendingChanges =
      new ConcurrentHashMap<>();
  /**
   * Taken once from the shared TaskEvents counter, so it never equals an ID handed to another
   * listener.
   */
  private static final Long processorId = TaskEvents.nextId();
  private static Timer timer = new Timer(500, ChangeProcessor::processPendingChanges);

  private ChangeProcessor() {
    throw new UnsupportedOperationException("This is a singleton class and cannot be instantiated");
  }

  /**
   * Registers a change for processing.
   *
   * @param model the model to be updated
   * @param handler the handler containing the update logic
   * @param sourceIds IDs of the listeners to ignore
   */
  public static void addPendingChange(
      TaskModel model, TaskChangeHandler handler, Long... sourceIds) {
    if (!pendingChanges.containsKey(model)) {
      pendingChanges.put(model, new LinkedList<>());
    }

    // Arrays.asList wraps the varargs array; a call with no IDs queues an empty list.
    pendingChanges.get(model).addLast(Pair.of(Arrays.asList(sourceIds), handler));
  }

  public static void startProcessor() {
    timer.setRepeats(true);
    timer.start();
    PluginLogger.logDebug("Change processor is started!");
  }

  public static void stopProcessor() {
    timer.stop();
    PluginLogger.logDebug("Change processor is stopped!");
  }

  /**
   * Processes the pending changes and executes corresponding handlers.
   *
   * @param timerAction ActionEvent that triggers processing
   */
  public static void processPendingChanges(ActionEvent timerAction) {
    if (pendingChanges.values().isEmpty()) {
      return;
    }

    for (var entry : pendingChanges.entrySet()) {
      TaskModel model = entry.getKey();
      LinkedList<Pair<List<Long>, TaskChangeHandler>> changes = entry.getValue();
      // The handlers run before the disposal check below, so a disposed project's model is still
      // changed in memory but never written.
      changes.stream().forEachOrdered(change -> change.getSecond().executeChange(model));
      // Lists compare by content: two changes from [5] collapse into one entry, while [5] and [7]
      // give two.
      Set<List<Long>> changeListeners =
          changes.stream().map((change) -> change.getFirst()).collect(Collectors.toSet());

      if (model.getProject().isDisposed()) {
        PluginLogger.logDebug("Project is disposed for " + model.getTaskId() + " id");
        pendingChanges.remove(model);
        continue;
      }

      PluginLogger.logDebug("Start processing change for " + model.getTaskId() + " id");
      // invokeLater defers the write; WriteCommandAction runs it as a named, undoable command with
      // write access, which IntelliJ requires for file changes.
      ApplicationManager.getApplication()
          .invokeLater(
              () ->
                  WriteCommandAction.runWriteCommandAction(
                      model.getParent().getCurrentProject(),
                      "Modify tasklist files",
                      "SolleTro.modify",
                      () -> {
                        // With one distinct list, e.g. [5], those IDs go through
                        // TaskUtils.toLongArray together with processorId into updateAll; mixed
                        // lists fall back to update with processorId alone.
                        if (changeListeners.size() == 1) {
                          model.updateAll(
                              TaskUtils.toLongArray(
                                  processorId, changeListeners.iterator().next()));
                        } else {
                          model.update(processorId);
                        }
                      }));
      pendingChanges.remove(model);
    }
  }

  /**
   * Returns the live map, not a copy.
   */
  static Map<TaskModel, LinkedList<Pair<List<Long>, TaskChangeHandler>>> getChangeRegister() {
    return pendingChanges;
  }
}
