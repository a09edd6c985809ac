/*
 * Checks that loadTaskList builds tasks from a main file with status sections and a task
 * directory. MAIN_FILE lists three tasks, but only tasks 1 and 2 get task files, so task 3 is
 * expected to be left out.
 */
package com.solletro.parsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.project.Project;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskFinderTest {

    /**
     * Sections run Open, In-progress, Done, Cancelled, and task-3 comes before task-1 within Open,
     * which decides their importance.
     */
    static final String MAIN_FILE = "# Task list\n\n## Open\n\n- task-3: Write docs\n- task-1: Fix login\n\n"
        + "## In-progress\n\n- task-2: Review\n\n## Done\n\n## Cancelled\n";

    // every listed task with a task file is read from its section, position and task file
    @Test
    void loadTaskListReadsSectionsAndTaskFiles(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("tasklist.md"), MAIN_FILE);
        Path tasks = Files.createDirectory(dir.resolve("tasklist"));
        // The Note value spans two lines; the indented second line is read back after a newline,
        // without its indent.
        Files.writeString(tasks.resolve("task-1.md"), "# Fix login\n\n- Note: first line\n  second line\n"
            + "- Assigned to: Bob\n- Time left: 2h 30m\n- Tags: ui, bug\n");
        Files.writeString(tasks.resolve("task-2.md"), "# Review\n\n- Note: \n- Assigned to: Ann\n"
            + "- Time left: 5\n- Tags: \n");

        Map<Integer, TaskModel> byNumber = TaskFinder.loadTaskList(new Project(dir)).getTasks().stream()
            .collect(Collectors.toMap(TaskModel::getTaskNumber, Function.identity()));

        assertEquals(List.of(1, 2), byNumber.keySet().stream().sorted().toList());

        TaskModel fix = byNumber.get(1);
        assertEquals("Fix login", fix.getTaskName());
        assertEquals(TaskStatus.OPEN, fix.getStatus());
        // task-1 is the second line of Open, so its importance is 1; task-3 held position 0.
        assertEquals(1, fix.getImportance());
        assertEquals("first line\nsecond line\n", fix.getTaskDescription());
        // Single-line values keep their trailing newline, while the tags split at the comma into
        // trimmed items.
        assertEquals("Bob\n", fix.getAssignedTo());
        assertTrue(fix.getTaskTime().isDefined());
        assertFalse(fix.getTaskTime().isPoint());
        assertEquals(Duration.ofMinutes(150), fix.getTaskTime().getTimeLeft());
        assertEquals(List.of("ui", "bug"), fix.getTags());

        TaskModel review = byNumber.get(2);
        assertEquals("Review", review.getTaskName());
        assertEquals(TaskStatus.IN_PROGRESS, review.getStatus());
        assertEquals(0, review.getImportance());
        assertEquals("Ann\n", review.getAssignedTo());
        // A bare number as time left is read as points, not as a duration.
        assertTrue(review.getTaskTime().isPoint());
        assertEquals(5, review.getTaskTime().getPointsLeft());
    }
}
