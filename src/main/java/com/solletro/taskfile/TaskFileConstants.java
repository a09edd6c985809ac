/*
 * Holds the fixed names and regular expressions for task files. These are the list file name, the
 * directory name, the prefix that task file names share, and patterns that split list lines at a
 * colon or pull a number out of an identifier. parseTaskNumber applies the number pattern and
 * turns the match into an int.
 */
package com.solletro.taskfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The {@link TaskFileConstants} class contains constants related to task files,
 * including directory and file naming conventions, as well as regular expressions
 * for parsing task information.
 */
public final class TaskFileConstants {
  // Constants for task list and task file names and directory
  private static final String TASK_LIST_FILE_NAME = "tasklist.md";
  private static final String TASK_LIST_DIR_NAME = "tasklist";
  private static final String TASK_ID_PREFIX = "task-";
  /**
   * Group 1 takes letters, digits, underscores, commas, whitespace and hyphens up to the first
   * colon, so "Assigned to: Bob" yields "Assigned to" and " Bob".
   */
  private static final Pattern TITLE_PATTERN = Pattern.compile("(^[\\w,\\s-]+):(.*)"); // Pattern for extracting the title from lines
  // Splits a line at its first colon
  private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("([^:]*)(?!\\\\):(.*)", Pattern.DOTALL
      | Pattern.MULTILINE);
  private static final Pattern TASK_NUMBER_PATTERN = Pattern.compile("[^0-9]*([0-9]+)[^0-9]*"); // Pattern for extracting task numbers
  /**
   * Kept as a string, not compiled; it matches at most two spaces at the start, so a third leading
   * space remains.
   */
  private static final String LEADING_SPACES_PATTERN = "^[ ]{0,2}"; // Pattern to remove leading spaces

  private TaskFileConstants() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Gets the prefix used for task IDs.
   *
   * @return the task ID prefix
   */
  public static String getTaskIdPrefix() {
    return TASK_ID_PREFIX;
  }

  /**
   * Gets the name of the task list file.
   *
   * @return the task list file name
   */
  public static String getTaskListFileName() {
    return TASK_LIST_FILE_NAME;
  }

  /**
   * Gets the name of the directory where task lists are stored.
   *
   * @return the task list directory name
   */
  public static String getTaskListDirectoryName() {
    return TASK_LIST_DIR_NAME;
  }

  /**
   * Gets the compiled pattern for extracting titles in list items.
   *
   * @return the title pattern
   */
  public static Pattern getTitlePattern() {
    return TITLE_PATTERN;
  }

  /**
   * Gets the compiled pattern used to extract task numbers from task identifiers.
   *
   * @return the task number pattern
   */
  public static Pattern getTaskNumberPattern() {
    return TASK_NUMBER_PATTERN;
  }

  /**
   * Gets the compiled pattern used for extracting attributes.
   * The first group holds the text before the first colon, the second group the rest.
   *
   * @return the pattern for attributes
   */
  public static Pattern getAttributePattern() {
    return ATTRIBUTE_PATTERN;
  }

  /**
   * Gets the pattern used to remove leading spaces from lines.
   *
   * @return the pattern for removing a line's leading spaces
   */
  public static String getLeadingSpacesPattern() {
    return LEADING_SPACES_PATTERN;
  }

  /**
   * Parses a task number from a string identifier.
   *
   * @param identifier the string containing the task number
   * @return the extracted task number, or -1 if no number could be found
   */
  public static int parseTaskNumber(String identifier) {
    Matcher matcher = TASK_NUMBER_PATTERN.matcher(identifier);
    // matches() needs exactly one run of digits in the whole string: "task-12.md" gives 12, while
    // "1-2" or "task" gives -1.
    if (matcher.matches()) {
      // A digit run too large for an int makes Integer.parseInt throw NumberFormatException.
      return Integer.parseInt(matcher.group(1)); // Return the extracted number as an integer
    }
    return -1;
  }
}
