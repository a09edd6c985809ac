/*
 * Checks PriorityCalculator against a real temp directory: validate and nextTaskNumber as the main
 * file and task directory appear and disappear, and the importance bounds of a status. The asserts
 * expect tasklist.md as the main file and tasklist as the directory.
 */
package com.solletro.taskfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.intellij.openapi.project.Project;
import com.solletro.exceptions.StorageException;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.taskfile.PriorityCalculator.ValidationResult;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PriorityCalculatorTest {

    // validate names what is missing; the next number needs the directory and follows the highest
    // task-N.md or tasklist.md entry
    @Test
    void validatesFilesAndNumbersTasks(@TempDir Path dir) throws Exception {
        Project project = new Project(dir);
        assertEquals(ValidationResult.NO_DIRECTORY_AND_MAINFILE, PriorityCalculator.validate(project));
        // Without a task directory, nextTaskNumber throws StorageException before it reads the
        // main file.
        assertThrows(StorageException.class, () -> PriorityCalculator.nextTaskNumber(project));

        Path main = Files.writeString(dir.resolve("tasklist.md"), "");
        assertEquals(ValidationResult.NO_DIRECTORY, PriorityCalculator.validate(project));

        Path tasks = Files.createDirectory(dir.resolve("tasklist"));
        assertEquals(ValidationResult.CORRECT, PriorityCalculator.validate(project));
        // An empty directory and an empty main file give no numbers, so the maximum falls back to
        // 0 and the result is 1.
        assertEquals(1, PriorityCalculator.nextTaskNumber(project));

        Files.writeString(tasks.resolve("task-2.md"), "");
        Files.writeString(tasks.resolve("task-10.md"), "");
        // task-50.txt and notes-70.md fail the prefix, digits and .md name pattern, so they are
        // not counted: the highest of 2 and 10 is 10, and the next number is 11.
        Files.writeString(tasks.resolve("task-50.txt"), "");
        Files.writeString(tasks.resolve("notes-70.md"), "");
        assertEquals(11, PriorityCalculator.nextTaskNumber(project));

        Files.writeString(main, "## Open\n\n- task-2: One\n- task-12: Ghost\n");
        // task-12 is listed in the main file but has no task file, yet it still counts, so a
        // maximum of 12 gives 13.
        assertEquals(13, PriorityCalculator.nextTaskNumber(project));

        Files.delete(main);
        assertEquals(ValidationResult.NO_MAINFILE, PriorityCalculator.validate(project));
    }

    // first and last importance of a status, 0 and -1 for a status without tasks
    @Test
    void importanceBoundsPerStatus(@TempDir Path dir) {
        TaskGroup group = new TaskGroup(new Project(dir));
        group.addTask(TaskModel.builder().taskNumber(1).importance(2).status(TaskStatus.OPEN).build());
        group.addTask(TaskModel.builder().taskNumber(2).importance(5).status(TaskStatus.OPEN).build());
        group.addTask(TaskModel.builder().taskNumber(3).importance(1).status(TaskStatus.DONE).build());

        // nextImportance takes the lowest importance in the status (2 of 2 and 5), and
        // maxImportance the highest (5).
        assertEquals(2, PriorityCalculator.nextImportance(group, TaskStatus.OPEN));
        assertEquals(5, PriorityCalculator.maxImportance(group, TaskStatus.OPEN));
        assertEquals(0, PriorityCalculator.nextImportance(group, TaskStatus.CANCELLED));
        assertEquals(-1, PriorityCalculator.maxImportance(group, TaskStatus.CANCELLED));
    }
}
