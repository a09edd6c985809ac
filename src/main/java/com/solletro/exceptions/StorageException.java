/*
 * Checked exception for task files that cannot be found or written, such as a missing task
 * directory; a kind of TaskException, so callers that catch TaskException also catch it.
 */
package com.solletro.exceptions;

/**
 * Exception class for handling task storage errors.
 */
public class StorageException extends TaskException {

  /**
   * Constructs a new StorageException with a specified detail message.
   *
   * @param message The detail message that describes the exception.
   */
  public StorageException(String message) {
    super(message);
  }
}
