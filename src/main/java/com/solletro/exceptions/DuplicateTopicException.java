/*
 * Checked exception that TopicRegistry.createTopic throws for an already registered topic name;
 * TaskEvents.createTopics logs it and continues.
 */
package com.solletro.exceptions;

/**
 * Exception thrown to indicate that a duplicate topic has been encountered.
 */
public class DuplicateTopicException extends Exception {
  /**
   * Constructs a new DuplicateTopicException with the specified detail message.
   *
   * @param message the detail message
   */
  public DuplicateTopicException(String message) {
    super(message);
  }
}
