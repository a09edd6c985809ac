/*
 * Builds the starting Markdown text for a single task and for the task list, joining the lines
 * with the caller's delimiter.
 */
package com.solletro.taskfile;

/**
 * The {@link TaskTemplates} class provides methods to generate templates for tasks and task lists.
 */
public final class TaskTemplates {

  private TaskTemplates() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Generates a task template string.
   *
   * @param delimiter the delimiter to use in the template
   * @return the generated task template
   */
  public static CharSequence taskTemplate(String delimiter) {
    // With delimiter "\n", the result is an empty "# " title, a blank line, then the Note,
    // Assigned to, Time left and Tags items, each ending in a newline.
    return "# " + delimiter
        + delimiter + "- Note: " + delimiter
        + "- Assigned to: " + delimiter
        + "- Time left: " + delimiter
        + "- Tags: " + delimiter;
  }

  /**
   * Generates a task list template string.
   *
   * @param delimiter the delimiter to use in the template
   * @return the generated task list template
   */
  public static CharSequence taskListTemplate(String delimiter) {
    // Each heading, including the last, is followed by one empty line.
    return "# Task list" + delimiter
        + delimiter + "## Open" + delimiter
        + delimiter + "## In-progress" + delimiter
        + delimiter + "## Done" + delimiter
        + delimiter + "## Cancelled" + delimiter
        + delimiter;
  }
}
