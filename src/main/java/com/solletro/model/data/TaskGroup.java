/*
 * Keeps the project's in-memory task list and rebuilds it from the project on reload. Each rebuilt
 * task is wired into the TaskEvents topic and observer registry. Every task added gets this group
 * as its parent.
 */
package com.solletro.model.data;

import com.intellij.openapi.project.Project;
import com.solletro.events.TaskEvents;
import com.solletro.parsing.TaskFinder;
import com.solletro.taskfile.modifiers.TaskEventListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.Getter;

public class TaskGroup extends ModelBase {
    @Getter
    private Project currentProject;

    @Getter
    private List<TaskModel> tasks = new ArrayList<>();

    public TaskGroup(Project currentProject) {
        this.currentProject = currentProject;
    }

    public void addTask(TaskModel task) {
        task.setParent(this);
        this.tasks.add(task);
    }

    public void addTasks(List<TaskModel> tasks) {
        tasks.stream().forEach(task -> task.setParent(this));
        this.tasks.addAll(tasks);
    }

    public Optional<TaskModel> findTask(String taskId) {
        return tasks.stream()
            .filter(t -> t.getTaskId().equals(taskId))
            .findFirst();
    }

    /**
     * Returns at once if TaskEvents is locked, so a reload triggered during another reload does
     * nothing; the finally block releases the lock even when loading throws.
     */
    public void reload() {
        if (TaskEvents.isLocked())
            return;

        TaskEvents.lock();

        try {
            TaskEvents.resetRegistry();
            TaskEvents.refreshObservers();

            TaskGroup newTaskGroup = TaskFinder.loadTaskList(this.currentProject);

            // The list is replaced rather than cleared, so a list fetched earlier through getTasks
            // keeps the old tasks.
            tasks = new ArrayList<>();
            addTasks(newTaskGroup.getTasks());

            TaskEvents.createTopics(tasks);
            // Topics exist and observers are reloaded before per-task observers are attached. One
            // listener then serves every task topic and the created event.
            TaskEvents.reloadObservers();

            TaskEventListener taskEventListener = new TaskEventListener(this);
            newTaskGroup.getTasks().forEach(t -> {
                TaskEvents.attachObservers(t.getTaskId());
                TaskEvents.subscribeTopic(t.getTaskId(), taskEventListener);
            });

            TaskEvents.subscribeToCreated(taskEventListener);
        } finally {
            TaskEvents.unlock();
        }
    }

    public void removeTask(String id) {
        tasks.removeIf(m -> m.getTaskId().equals(id));
    }

    public void renumberImportance() {
        tasks.sort(Comparator.comparingInt(TaskModel::getImportance));

        // Renumber importance from 0 within each status, keeping the sorted order
        tasks.stream().collect(Collectors.groupingBy(TaskModel::getStatus)).forEach((status, list) -> {
            // For example, tasks in status A with importance 9 and 5 and a task in B with 2 sort
            // to B2, A5, A9 and become B0, A0, A1.
            AtomicInteger start = new AtomicInteger(0);
            list.forEach(m -> {
                m.setImportance(start.getAndIncrement());
            });
        });
    }
}
