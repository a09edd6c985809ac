/*
 * Checks the TaskUtils filter predicates against a single IN_PROGRESS task that has number 7, name
 * "Fix Login", assignee Joanna and tags Backend and ui.
 */
package com.solletro.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.model.filter.TaskFilter;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class TaskUtilsTest {

    // each matches* check returns true to hide the task, and an unset criterion hides nothing
    @Test
    void filterChecksHideOnlyNonMatchingTasks() {
        TaskModel task = TaskModel.builder().taskNumber(7).taskName("Fix Login").assignedTo("Joanna")
            .tags(List.of("Backend", "ui")).status(TaskStatus.IN_PROGRESS).build();

        // A fresh filter has every criterion empty.
        TaskFilter unset = new TaskFilter();
        assertFalse(TaskUtils.matchesTaskName(unset, task) || TaskUtils.matchesAssignee(unset, task)
            || TaskUtils.matchesTags(unset, task) || TaskUtils.matchesStatus(unset, task));

        TaskFilter filter = new TaskFilter();
        // "7" is not in the name, so the number is matched, both bare and as "task-7".
        filter.setTaskName(Optional.of(List.of("7")));
        assertFalse(TaskUtils.matchesTaskName(filter, task));
        filter.setTaskName(Optional.of(List.of("task-7")));
        assertFalse(TaskUtils.matchesTaskName(filter, task));
        // One matching entry out of several is enough: "LOGIN" matches "Fix Login" regardless of
        // case.
        filter.setTaskName(Optional.of(List.of("8", "LOGIN")));
        assertFalse(TaskUtils.matchesTaskName(filter, task));
        filter.setTaskName(Optional.of(List.of("8", "docs")));
        // Neither entry matches, so the task is hidden.
        assertTrue(TaskUtils.matchesTaskName(filter, task));

        // "ANN" is found inside "Joanna", so assignee matching ignores case and accepts part of
        // the name.
        filter.setAssignedTo(Optional.of(List.of("bob", "ANN")));
        assertFalse(TaskUtils.matchesAssignee(filter, task));
        filter.setAssignedTo(Optional.of(List.of("bob")));
        assertTrue(TaskUtils.matchesAssignee(filter, task));

        // "END" is found inside the tag "Backend".
        filter.setTags(Optional.of(List.of("x", "END")));
        assertFalse(TaskUtils.matchesTags(filter, task));
        filter.setTags(Optional.of(List.of("bug")));
        assertTrue(TaskUtils.matchesTags(filter, task));

        // The status must be spelled "In-progress" to keep an IN_PROGRESS task; the lowercase form
        // hides it.
        filter.setStatus(Optional.of("In-progress"));
        assertFalse(TaskUtils.matchesStatus(filter, task));
        filter.setStatus(Optional.of("in-progress"));
        assertTrue(TaskUtils.matchesStatus(filter, task));
    }
}
