/*
 * Finds one task's Markdown file and runs a PSI visitor over it. The file is looked up by prefix
 * and number as a direct child of the task directory that PriorityCalculator returns. The visit
 * only happens when the directory, the file and its PSI all exist, and the boolean says whether
 * the visitor ran.
 */
package com.solletro.taskfile.parsers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.common.PluginLogger;

import java.util.Optional;

/**
 * The {@link TaskFileParser} class is responsible for parsing task files
 * and providing access to their content using a PSI element visitor.
 * 
 * This class handles the retrieval of task files from a specified project
 * directory based on task numbers.
 */
public final class TaskFileParser {

  private TaskFileParser() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Visits a task file identified by the given task number.
   *
   * @param currentProject the project where the task file is located
   * @param taskNumber     the task number used to identify the task file
   * @param visitor        the PSI element visitor used to process the task file
   * @return true if the visitor successfully visited the task file, false otherwise
   */
  public static boolean visitTaskFile(Project currentProject, int taskNumber,
      PsiElementVisitor visitor) {
    Optional<VirtualFile> taskDirectoryOpt = PriorityCalculator.findTaskDirectory(currentProject);

    if (taskDirectoryOpt.isEmpty()) {
      PluginLogger.logDebug("Task file directory is not exist!");
      return false;
    }

    // The name is built from the "task-" prefix, so taskNumber 7 looks for "task-7.md"; findChild
    // searches only the directory itself, not its subfolders.
    VirtualFile taskFile = taskDirectoryOpt.get()
        .findChild(TaskFileConstants.getTaskIdPrefix() + taskNumber + ".md");

    if (taskFile == null) {
      PluginLogger.logDebug("Task file is not found!");
      return false;
    }

    // Null when no PSI can be built for this file.
    PsiFile taskFilePsi = PsiManager.getInstance(currentProject).findFile(taskFile);

    if (taskFilePsi == null) {
      PluginLogger.logDebug("Parser return null for task file!");
      return false;
    }

    taskFilePsi.accept(visitor);
    return true;
  }

}
