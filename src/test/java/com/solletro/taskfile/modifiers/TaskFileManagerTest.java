/*
 * Checks TaskFileManager.updateTask against files on disk. Each test writes a main file and task
 * files, loads them through TaskFinder, changes the task models and reads the written text back.
 * One test reorders lines within a section; the other adds an attribute item that a task file
 * lacks.
 */
package com.solletro.taskfile.modifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.project.Project;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.parsing.TaskFinder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskFileManagerTest {

    /**
     * Finds a loaded task by its number and throws when none matches, which fails the test.
     */
    private static TaskModel task(TaskGroup group, int number) {
        return group.getTasks().stream().filter(t -> t.getTaskNumber() == number).findFirst().orElseThrow();
    }

    /**
     * Returns the task lines between the Open heading and the In-progress heading, in file order;
     * this depends on Open coming before In-progress.
     */
    private static List<String> openLines(Path dir) throws Exception {
        String text = Files.readString(dir.resolve("tasklist.md"));
        String open = text.substring(text.indexOf("## Open"), text.indexOf("## In-progress"));
        return open.lines().filter(l -> l.startsWith("- ")).toList();
    }

    // an importance change moves the task's line within its section, leaving other sections alone
    @Test
    void updateTaskReordersSectionByImportance(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("tasklist.md"), "# Task list\n\n## Open\n\n- task-1: A\n- task-2: B\n"
            + "- task-3: C\n- task-4: D\n\n## In-progress\n\n- task-5: E\n\n## Done\n\n## Cancelled\n");
        Path tasks = Files.createDirectory(dir.resolve("tasklist"));
        for (int n = 1; n <= 5; n++) {
            // Each task file has all four attribute items, with empty values.
            Files.writeString(tasks.resolve("task-" + n + ".md"), "# T\n\n- Note: \n- Assigned to: \n- Time left: \n- Tags: \n");
        }
        TaskGroup group = TaskFinder.loadTaskList(new Project(dir));
        TaskModel a = task(group, 1), b = task(group, 2), c = task(group, 3), d = task(group, 4);

        // D dropped on A's strip: A, B, C go down one, D takes A's new place and A goes above it
        b.setImportance(2);
        c.setImportance(3);
        d.setImportance(1);
        a.setImportance(0);
        // After this call, Open reads A 0, D 1, B 2, C 3.
        group.renumberImportance();
        // Each changed task gets its own call, and each call must report success; the expected
        // file order follows importance, not the order of these calls.
        for (TaskModel changed : List.of(d, a, b, c)) {
            assertTrue(TaskFileManager.updateTask(changed));
        }

        assertEquals(List.of("- task-1: A", "- task-4: D", "- task-2: B", "- task-3: C"), openLines(dir));
        // The In-progress section must come out exactly as it was written.
        assertTrue(Files.readString(dir.resolve("tasklist.md")).contains("## In-progress\n\n- task-5: E\n"));
    }

    // a changed attribute missing from the task file gets one new item that parses back, and a
    // second list in the file gets no copy of it or of an attribute it lacks
    @Test
    void updateTaskCreatesMissingAttributeItem(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("tasklist.md"), "# Task list\n\n## Open\n\n- task-1: Fix login\n\n"
            + "## In-progress\n\n## Done\n\n## Cancelled\n");
        Path tasks = Files.createDirectory(dir.resolve("tasklist"));
        // This task file has no Tags item and has a second list under Steps.
        Files.writeString(tasks.resolve("task-1.md"), "# Fix login\n\n- Note: first line\n  second line\n"
            + "- Assigned to: Bob\n- Time left: 2h 30m\n\nSteps:\n\n- read\n");
        Project project = new Project(dir);
        TaskModel fix = TaskFinder.loadTaskList(project).getTasks().get(0);

        fix.setTags(List.of("ui", "bug"));
        fix.setTaskTime(ModelUtils.parseTaskTime("1h"));
        assertTrue(TaskFileManager.updateTask(fix));
        // The file still ends with the Time left item followed by the Steps list, so the new Tags
        // item is placed neither between them nor in the Steps list; the file text is the failure
        // message.
        assertTrue(Files.readString(tasks.resolve("task-1.md")).endsWith("- Time left: 1h\n\nSteps:\n\n- read\n"),
            Files.readString(tasks.resolve("task-1.md")));

        // Reading the file back shows that the new item parses and that the untouched Note and
        // Assigned to items survive the rewrite.
        TaskModel reread = TaskFinder.loadTaskList(project).getTasks().get(0);
        assertEquals(List.of("ui", "bug"), reread.getTags());
        assertEquals("Bob\n", reread.getAssignedTo());
        assertEquals("first line\nsecond line\n", reread.getTaskDescription());
    }
}
