/*
 * Checked exception for task-related errors that carries only a detail message, with no cause or
 * extra fields.
 */
package com.solletro.exceptions;

/**
 * Exception class for handling task-related errors.
 */
public class TaskException extends Exception {

  /**
   * Constructs a new TaskException with a specified detail message.
   *
   * @param message The detail message that describes the exception.
   */
  public TaskException(String message) {
    super(message);
  }
}
