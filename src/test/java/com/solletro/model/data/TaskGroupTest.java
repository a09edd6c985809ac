/*
 * Checks that renumberImportance both sorts a group's tasks and rewrites their importance values.
 */
package com.solletro.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskGroupTest {

    // tasks sort by importance, then importance restarts at 0 within each status
    @Test
    void renumberImportanceSortsAndRenumbersPerStatus(@TempDir Path dir) {
        TaskGroup group = new TaskGroup(new Project(dir));
        TaskModel a9 = TaskModel.builder().taskNumber(1).importance(9).status(TaskStatus.OPEN).build();
        TaskModel a5 = TaskModel.builder().taskNumber(2).importance(5).status(TaskStatus.OPEN).build();
        TaskModel b2 = TaskModel.builder().taskNumber(3).importance(2).status(TaskStatus.DONE).build();
        group.addTasks(List.of(a9, a5, b2));

        group.renumberImportance();

        // Importance 2, 5, 9 gives the order b2, a5, a9; b2, alone in DONE, becomes 0, and a5 and
        // a9 in OPEN become 0 and 1.
        assertEquals(List.of(b2, a5, a9), group.getTasks());
        assertEquals(List.of(0, 0, 1), group.getTasks().stream().map(TaskModel::getImportance).toList());
    }
}
