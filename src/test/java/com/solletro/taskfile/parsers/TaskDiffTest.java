/*
 * Checks TaskDiff, which compares an old and a new TaskModel field by field, through its
 * isDifferent flags and its describeChanges list.
 */
package com.solletro.taskfile.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.project.Project;
import com.solletro.model.data.Estimate;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskDiffTest {

    @TempDir
    Path dir;

    /**
     * Builder for task 1 with every compared field set, so each case overrides only the fields it
     * means to change.
     */
    private TaskModel.TaskModelBuilder base(TaskGroup group) {
        return TaskModel.builder().taskNumber(1).parent(group).taskName("Fix").taskDescription("n")
            .assignedTo("Bob").tags(List.of("ui")).importance(0).status(TaskStatus.OPEN)
            .taskTime(new Estimate(Duration.ofHours(1), 0, false, true));
    }

    // each changed field sets its flag; describeChanges lists assignee, time, tags, note in that order only
    @Test
    void flagsChangedFieldsAndDescribesFourInFixedOrder() {
        TaskGroup group = new TaskGroup(new Project(dir));
        TaskModel old = base(group).build();

        // Two separate builds with equal values set no flag, so fields are compared by value, not
        // by identity.
        TaskDiff none = new TaskDiff(old, base(group).build());
        assertFalse(none.isDifferentTaskName() || none.isDifferentTaskDescription()
            || none.isDifferentAssignedTo() || none.isDifferentTaskTime() || none.isDifferentState()
            || none.isDifferentTags() || none.isDifferentImportance());

        // The new estimate replaces the one-hour duration with 3 and the third argument true,
        // which counts as a time change.
        TaskDiff all = new TaskDiff(old, base(group).taskName("Other").taskDescription("m")
            .assignedTo("Ann").tags(List.of("bug")).importance(2).status(TaskStatus.DONE)
            .taskTime(new Estimate(Duration.ZERO, 3, true, true)).build());
        assertTrue(all.isDifferentTaskName() && all.isDifferentTaskDescription()
            && all.isDifferentAssignedTo() && all.isDifferentTaskTime() && all.isDifferentState()
            && all.isDifferentTags() && all.isDifferentImportance());
        assertEquals(List.of("assigned to", "time left", "tags", "note"), all.describeChanges());

        // Tags are set before the assignee on the builder, yet the assignee comes first, so the
        // list order does not follow the order of the changes.
        assertEquals(List.of("assigned to", "tags"),
            new TaskDiff(old, base(group).tags(List.of("bug")).assignedTo("Ann").build()).describeChanges());
        // Changes to name, status and importance set their flags but add nothing to the list,
        // which stays empty.
        TaskDiff notDescribed = new TaskDiff(old,
            base(group).taskName("Other").status(TaskStatus.DONE).importance(4).build());
        assertTrue(notDescribed.isDifferentTaskName());
        assertEquals(List.of(), notDescribed.describeChanges());
    }
}
