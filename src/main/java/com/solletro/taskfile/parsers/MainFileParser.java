/*
 * Locates the project's main task file through PriorityCalculator, builds its PSI tree and hands
 * that tree to the given visitor. The result only says whether the visitor ran; what the visitor
 * reads or changes is up to the visitor.
 */
package com.solletro.taskfile.parsers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.common.PluginLogger;

import java.util.Optional;

/**
 * The {@link MainFileParser} class provides utility methods for parsing the main task file.
 *
 * <p>This class checks for the existence of the main task file and allows for visitation
 * by a provided PSI element visitor.
 *
 */
public final class MainFileParser {

  private MainFileParser() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Attempts to visit the main task file.
   *
   * @param currentProject the project whose main task file is visited
   * @param visitor        the PSI element visitor used to process the main file
   * @return true if the visitor successfully visited the main file, false otherwise
   */
  public static boolean visitMainFile(Project currentProject, PsiElementVisitor visitor) {
    Optional<VirtualFile> taskMainFileOpt = PriorityCalculator.findMainFile(currentProject);

    if (taskMainFileOpt.isEmpty()) {
      PluginLogger.logDebug("Main task file is not found!");
      return false;
    }

    // PsiManager returns null when it cannot build a PSI file for the found file, and the check
    // below handles that case.
    PsiFile taskMainFile = PsiManager.getInstance(currentProject).findFile(taskMainFileOpt.get());

    if (taskMainFile == null) {
      PluginLogger.logDebug("Parser return null for main task file!");
      return false;
    }

    // accept calls the visitor on the file element only; whether it descends into the children
    // depends on the visitor.
    taskMainFile.accept(visitor);
    return true;
  }
}
