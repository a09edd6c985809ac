/*
 * Finds and makes the project's task files in its root directory: the main file and the task
 * directory named by TaskFileConstants, and the numbered task files inside that directory. Every
 * file change runs in a write action. It also works out the next task number and the importance
 * that puts a task first or last in its status.
 */
package com.solletro.taskfile;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.solletro.common.PluginLogger;
import com.solletro.exceptions.StorageException;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.taskfile.parsers.MainFileParser;
import com.solletro.taskfile.parsers.visitors.MainFileVisitor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.stream.IntStream;

public final class PriorityCalculator {

  public enum ValidationResult {
    CORRECT,
    NO_DIRECTORY,
    NO_MAINFILE,
    NO_DIRECTORY_AND_MAINFILE
  }

  private PriorityCalculator() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static Optional<VirtualFile> findMainFile(Project project) {
    return findInRoot(project, TaskFileConstants.getTaskListFileName()).filter(file -> !file.isDirectory());
  }

  public static Optional<VirtualFile> findTaskDirectory(Project project) {
    return findInRoot(project, TaskFileConstants.getTaskListDirectoryName()).filter(VirtualFile::isDirectory);
  }

  /**
   * The files of the task directory named by the task prefix, a number and ".md"; empty when
   * there is no task directory.
   */
  public static List<VirtualFile> findTaskFiles(Project project) {
    return findTaskDirectory(project).map(directory -> Arrays.stream(directory.getChildren())
        .filter(file -> file.getName().matches(TaskFileConstants.getTaskIdPrefix() + "[0-9]+\\.md"))
        .toList()).orElse(List.of());
  }

  /**
   * The task's file, written from the task template when it does not exist yet; empty when there
   * is no task directory or the file cannot be written.
   */
  public static Optional<VirtualFile> findTaskFile(Project project, int taskNumber) {
    Optional<VirtualFile> directory = findTaskDirectory(project);
    if (directory.isEmpty()) {
      return Optional.empty();
    }
    String name = taskFileName(taskNumber);
    VirtualFile taskFile = directory.get().findChild(name);
    if (taskFile != null) {
      return Optional.of(taskFile);
    }
    return writeNewFile(directory.get(), name, TaskTemplates.taskTemplate("\n"));
  }

  public static void deleteTaskFile(Project project, int taskNumber) {
    findTaskDirectory(project).map(directory -> directory.findChild(taskFileName(taskNumber)))
        .ifPresent(file -> writeAction(file.getName(), () -> {
          file.delete(PriorityCalculator.class);
          return null;
        }));
  }

  public static ValidationResult validate(Project project) {
    boolean hasDirectory = findTaskDirectory(project).isPresent();
    boolean hasMainFile = findMainFile(project).isPresent();
    if (hasDirectory && hasMainFile) {
      return ValidationResult.CORRECT;
    }
    if (hasMainFile) {
      return ValidationResult.NO_DIRECTORY;
    }
    return hasDirectory ? ValidationResult.NO_MAINFILE : ValidationResult.NO_DIRECTORY_AND_MAINFILE;
  }

  public static Optional<VirtualFile> createTaskDirectoryFile(Project project) {
    return projectDirectory(project).flatMap(root -> writeAction(TaskFileConstants.getTaskListDirectoryName(),
        () -> root.createChildDirectory(PriorityCalculator.class, TaskFileConstants.getTaskListDirectoryName())));
  }

  public static Optional<VirtualFile> createMainTaskFile(Project project) {
    return projectDirectory(project).flatMap(root ->
        writeNewFile(root, TaskFileConstants.getTaskListFileName(), TaskTemplates.taskListTemplate("\n")));
  }

  /**
   * One past the highest number among the task files and the entries of the main file, or 1 when
   * there are none.
   */
  public static int nextTaskNumber(Project project) throws StorageException {
    if (findTaskDirectory(project).isEmpty()) {
      throw new StorageException("Task directory is not found!");
    }
    MainFileVisitor visitor = new MainFileVisitor();
    MainFileParser.visitMainFile(project, visitor);
    IntStream listed = visitor.getListTasksByStatus().values().stream().flatMap(List::stream)
        .map(TaskFileConstants.getTitlePattern()::matcher).filter(Matcher::matches)
        .mapToInt(matcher -> TaskFileConstants.parseTaskNumber(matcher.group(1).trim()));
    return IntStream.concat(listed, findTaskFiles(project).stream()
        .mapToInt(file -> TaskFileConstants.parseTaskNumber(file.getName())))
        .max().orElse(0) + 1;
  }

  /**
   * The importance of the first task of the status, or 0 when it has none.
   */
  public static int nextImportance(TaskGroup group, TaskStatus status) {
    return group.getTasks().stream().filter(task -> status.equals(task.getStatus()))
        .mapToInt(TaskModel::getImportance).min().orElse(0);
  }

  /**
   * The highest importance of the status, or -1 when it has none.
   */
  public static int maxImportance(TaskGroup group, TaskStatus status) {
    return group.getTasks().stream().filter(task -> status.equals(task.getStatus()))
        .mapToInt(TaskModel::getImportance).max().orElse(-1);
  }

  private static Optional<VirtualFile> findInRoot(Project project, String name) {
    return projectDirectory(project).map(root -> root.findChild(name));
  }

  private static Optional<VirtualFile> projectDirectory(Project project) {
    return Optional.ofNullable(ProjectUtil.guessProjectDir(project));
  }

  private static String taskFileName(int taskNumber) {
    return TaskFileConstants.getTaskIdPrefix() + taskNumber + ".md";
  }

  private static Optional<VirtualFile> writeNewFile(VirtualFile directory, String name, CharSequence text) {
    return writeAction(name, () -> {
      VirtualFile file = directory.createChildData(PriorityCalculator.class, name);
      VfsUtil.saveText(file, text.toString());
      return file;
    });
  }

  /**
   * Runs the file change in a write action; empty when it fails or gives no file.
   */
  private static Optional<VirtualFile> writeAction(String name, FileChange change) {
    AtomicReference<VirtualFile> changed = new AtomicReference<>();
    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        changed.set(change.run());
      } catch (IOException e) {
        PluginLogger.logWarn("Cannot change the file " + name, e);
      }
    });
    return Optional.ofNullable(changed.get());
  }

  @FunctionalInterface
  private interface FileChange {
    VirtualFile run() throws IOException;
  }
}
