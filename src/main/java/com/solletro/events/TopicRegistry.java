/*
 * Maps each topic name to the listeners subscribed to it and delivers a published message to all
 * of them except those whose source ID matches the sender. The constructor and reset both insert
 * CREATED_TOPIC, so it always exists, while other topics exist only from createTopic until
 * removeTopic or reset. Publishing copies the listener list first, so a listener may subscribe or
 * unsubscribe during its own callback without disturbing the delivery loop. Each listener receives
 * its own TopicMessage object.
 */
package com.solletro.events;

import com.solletro.exceptions.DuplicateTopicException;
import com.solletro.common.PluginLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Manages the registration and publication of topics and their listeners.
 *
 * <p>This class serves as a central repository for task-related topics and allows for
 * subscribing to events such as task creation.
 *
 * <p>It uses a simple Publisher-Subscriber approach.
 */
public class TopicRegistry {
  /** Represents a message associated with a topic. */
  @Getter
  @AllArgsConstructor
  public static class TopicMessage {
    private String topic;
    private String message;
    private List<Long> sourceIds;
  }

  public static final String CREATED_TOPIC = "TASK_CREATED_TOPIC";
  @Getter(AccessLevel.PACKAGE)
  private Map<String, List<TopicListener>> topics;

  public TopicRegistry() {
    topics = new HashMap<>();
    topics.put(CREATED_TOPIC, new ArrayList<>());
  }

  /**
   * Creates a new topic if it does not already exist.
   *
   * @param topic the name of the topic to be created
   * @throws DuplicateTopicException if the topic already exists
   */
  public void createTopic(String topic) throws DuplicateTopicException {
    if (topics.containsKey(topic)) {
      throw new DuplicateTopicException("Topic already exists!");
    }

    topics.put(topic, new ArrayList<>());
  }

  /**
   * Adds a listener to the specified topic.
   *
   * @param topic the name of the topic
   * @param listener the listener to be added
   */
  public void addListener(String topic, TopicListener listener) {
    if (topics.containsKey(topic)) {
      // Adding the same listener twice stores it twice, and it then receives each message twice.
      topics.get(topic).add(listener);
    } else {
      PluginLogger.logWarn("Topic " + topic + " doesn't exist");
    }
  }

  /**
   * Publishes a message to the specified topic and notifies all listeners.
   *
   * @param topic the name of the topic
   * @param message the message to be published
   * @param sourceId the ID of the source publishing the message
   */
  public void publish(String topic, String message, Long sourceId) {
    // A publish to an unknown topic is dropped without the warning that addListener gives.
    if (topics.containsKey(topic)) {
      List<TopicRegistry.TopicListener> listeners = new ArrayList<>(topics.get(topic));
      listeners.stream()
          .filter(listener -> !sourceId.equals(listener.getSourceId()))
          .forEach(listener -> listener.onMessage(new TopicMessage(topic, message, List.of(sourceId))));
    }
  }

  public void publish(String topic, String message, Long... sourceIds) {
    // With no IDs the list is empty and every listener is notified; all messages from this call
    // share the same list object.
    List<Long> ignoreIds = new ArrayList<>(Arrays.asList(sourceIds));
    if (topics.containsKey(topic)) {
      List<TopicRegistry.TopicListener> listeners = new ArrayList<>(topics.get(topic));
      listeners.stream()
          .filter(listener -> !ignoreIds.contains(listener.getSourceId()))
          .forEach(listener -> listener.onMessage(new TopicMessage(topic, message, ignoreIds)));
    }
  }

  public void removeTopic(String topic) {
    topics.remove(topic);
  }

  public void removeListener(String topic, TopicListener listener) {
    // The topic must exist: for an unknown topic, get returns null and this line throws
    // NullPointerException.
    topics.get(topic).remove(listener);
  }

  /** Resets the topic registry to its initial state. */
  public void reset() {
    topics = new HashMap<>();
    topics.put(CREATED_TOPIC, new ArrayList<>());
  }

  public interface TopicListener {
    void onMessage(TopicMessage message);

    Long getSourceId();
  }
}
