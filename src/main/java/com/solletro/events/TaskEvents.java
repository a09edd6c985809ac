/*
 * Routes task events through one shared TopicRegistry. Each task gets a topic named by its task
 * ID, and creation events go to the registry's CREATED_TOPIC. A topic must exist before anyone
 * subscribes to it, because the registry only logs a warning for an unknown topic. While lock() is
 * in effect every publish method does nothing, but topic and listener management keep working.
 * Views in observers are subscribed to the current task topics when registered and to later topics
 * through attachObservers, and publishers pass their own nextId value so their listeners are
 * skipped.
 */
package com.solletro.events;

import com.intellij.openapi.project.Project;
import com.solletro.exceptions.DuplicateTopicException;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.modifiers.TaskEventListener;
import com.solletro.view.column.AbstractColumnView;
import com.solletro.ui.task.TaskViewHost;
import com.solletro.common.PluginLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Manages task events and their propagation through the system.
 *
 * This is a singleton class and should not be instantiated.
 */
public final class TaskEvents {
  private static final TopicRegistry registry = new TopicRegistry();
  public static final String CREATED_EVENT = "TASK_CREATED_EVENT";
  public static final String UPDATE_EVENT = "TASK_UPDATE_EVENT";
  public static final String DELETED_EVENT = "TASK_DELETED_EVENT";

  /**
   * Source ID counter: the first nextId call returns 0, then 1, 2 and so on, so no two callers in
   * one run share an ID.
   */
  private static final AtomicLong idCounter = new AtomicLong(0);
  /**
   * These views survive resetRegistry, and refreshObservers re-adds them to the created topic
   * after a reset.
   */
  private static final List<AbstractColumnView> observers = new ArrayList<>();

  /**
   * Read only by the publish methods; while it is set, events are dropped rather than queued.
   */
  private static boolean locked = false;

  private TaskEvents() {
    throw new UnsupportedOperationException("This is a singleton class and cannot be instantiated");
  }

  public static void createTopic(TaskModel model) throws DuplicateTopicException {
    // Create a new topic for the task model
    registry.createTopic(model.getTaskId());
  }

  public static void publishUpdate(TaskModel model, Long sourceId) {
    // Publish an update event for the specified task model
    if (locked) {
      return;
    }
    registry.publish(model.getTaskId(), UPDATE_EVENT, sourceId);
  }

  /**
   * A call with exactly one Long binds to the single-ID overload above, so this one handles zero
   * or several IDs and skips every listener whose source ID is among them.
   */
  public static void publishUpdate(TaskModel model, Long... sourceIds) {
    // Publish an update event for the task model, skipping all given sources
    if (locked) {
      return;
    }
    registry.publish(model.getTaskId(), UPDATE_EVENT, sourceIds);
  }

  public static void publishCreated(Long sourceId, TaskModel model) {
    // Publish a task created event
    if (locked) {
      return;
    }
    // The task ID travels inside the message after "@%", e.g. "TASK_CREATED_EVENT@%X" for ID X,
    // and TaskEventListener strips it back out.
    registry.publish(
        TopicRegistry.CREATED_TOPIC, CREATED_EVENT + "@%" + model.getTaskId(), sourceId);
  }

  public static void publishDeleted(Long sourceId, TaskModel model) {
    // Publish a task deleted event
    if (locked) {
      return;
    }
    registry.publish(model.getTaskId(), DELETED_EVENT, sourceId);
  }

  public static void removeTopic(TaskModel model) {
    // Remove the topic associated with the task model
    registry.removeTopic(model.getTaskId());
  }

  /**
   * Subscribes a listener to a task model.
   *
   * @param model the task model to subscribe to
   * @param listener the listener to be added
   */
  public static void subscribe(TaskModel model, TaskViewHost listener) {
    registry.addListener(model.getTaskId(), listener);
  }

  /**
   * Unsubscribes a listener from a task model.
   *
   * @param model the task model to unsubscribe from
   * @param listener the listener to be removed
   */
  public static void unsubscribe(TaskModel model, TaskViewHost listener) {
    registry.removeListener(model.getTaskId(), listener);
  }

  public static void registerObserver(TaskGroup store, AbstractColumnView view) {
    observers.add(view);
    // Only tasks already in the store are covered; topics created later reach this view only
    // through attachObservers.
    store.getTasks().stream().forEach(model -> registry.addListener(model.getTaskId(), view));
  }

  public static void subscribeTopic(String topic, TaskEventListener listener) {
    registry.addListener(topic, listener);
  }

  public static void attachObservers(String topic) {
    observers.forEach((obs) -> registry.addListener(topic, obs));
  }

  public static void refreshObservers() {
    observers.forEach((obs) -> subscribeToCreated(obs));
  }

  public static void reloadObservers() {
    // Asks each view to reload its tasks; no listener is removed from the registry.
    observers.stream().forEach((obs) -> obs.reloadTasks());
  }

  public static void subscribeToCreated(TopicRegistry.TopicListener listener) {
    registry.addListener(TopicRegistry.CREATED_TOPIC, listener);
  }

  public static void createTopics(List<TaskModel> models) {
    for (TaskModel model : models) {
      try {
        // A duplicate ID is logged and skipped, so the remaining models still get topics.
        registry.createTopic(model.getTaskId());
      } catch (DuplicateTopicException e) {
        PluginLogger.logWarn("Taskfile.md has two the same tasks with id " + model.getTaskId(), e);
      }
    }
  }

  public static Long nextId() {
    return idCounter.getAndIncrement();
  }

  public static void resetRegistry() {
    registry.reset();
  }

  public static void lock() {
    locked = true;
  }

  public static void unlock() {
    locked = false;
  }

  public static boolean isLocked() {
    return locked;
  }

  public static void removeObservers(Project project) {
    Set<AbstractColumnView> projectViews =
        observers.stream()
            .filter((view) -> view.getProject().equals(project))
            .collect(Collectors.toSet());
    // Only this list is pruned; the removed views stay listeners on registry topics until those
    // topics are removed or the registry is reset.
    observers.removeAll(projectViews);
  }
}
