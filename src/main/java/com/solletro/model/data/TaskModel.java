/*
 * Task entity built with Lombok's builder, with defaults for every field except the number and the
 * parent group. Identity and project lookup go through parent, so parent must be set before a
 * status change, event publishing, equality or hashing is used. The lifecycle methods send the
 * task through TaskEvents: save registers its topic, publishCreated and update publish creation
 * and updates, and publishDeleted publishes the deletion before the topic is removed.
 */
package com.solletro.model.data;

import com.intellij.openapi.project.Project;
import com.solletro.common.PluginLogger;
import com.solletro.events.TaskEvents;
import com.solletro.exceptions.DuplicateTopicException;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Getter @Setter @Builder
public class TaskModel extends ModelBase {
    /**
     * Task unique key within single project
     */
    private int taskNumber;

    @Builder.Default
    private int importance = 0;

    @Builder.Default
    private List<String> tags = new ArrayList<>();

    @Builder.Default
    private String taskName = "";

    @Builder.Default
    private String taskDescription = "";

    @Builder.Default
    private String assignedTo = "";

    @Builder.Default
    private Estimate taskTime = new Estimate(null, 0, false, false);

    @Builder.Default
    private TaskStatus status = TaskStatus.BY_LABEL.get("open");

    private TaskGroup parent;

    /**
     * Replaces the Lombok setter so that every status change also makes the parent group renumber
     * importance; parent must be non-null.
     */
    public void setStatus(TaskStatus taskStatus) {
        status = taskStatus;
        parent.renumberImportance();
    }

    /**
     * Registers this task's event topic and returns the same instance, so it can be chained after
     * build(); an existing topic raises DuplicateTopicException.
     */
    public TaskModel save() throws DuplicateTopicException {
        TaskEvents.createTopic(this);

        return this;
    }

    public void update(Long sourceId) {
        TaskEvents.publishUpdate(this, sourceId);
    }

    /**
     * Once the project is disposed, publishing is skipped: only a debug line is logged and the
     * call returns.
     */
    public void updateAll(Long... sourceIds) {
        if (getProject().isDisposed()) {
            PluginLogger.logDebug("Cannot modify task. Project is disposed for "
                + this.getTaskId() + " id");
            return;
        }

        TaskEvents.publishUpdate(this, sourceIds);
    }

    public void publishCreated(Long sourceId) {
        TaskEvents.publishCreated(sourceId, this);
    }

    /**
     * The deletion is published while the topic still exists, and only then is the topic removed.
     */
    public void publishDeleted(Long sourceId) {
        TaskEvents.publishDeleted(sourceId, this);
        TaskEvents.removeTopic(this);
    }

    public Project getProject() {
        return parent.getCurrentProject();
    }

    public String getProjectName() {
        return parent.getCurrentProject().getName();
    }

    /**
     * Joins the project name and the task number, so task 7 in project "Demo" gets the id
     * "Demo@%7".
     */
    public String getTaskId() {
        return getProjectName() + "@%" + getTaskNumber();
    }

    /**
     * Two tasks are equal when they share a number and their parents report the same project;
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TaskModel taskModel = (TaskModel) obj;
        return new EqualsBuilder()
                .append(taskNumber, taskModel.taskNumber)
                .append(parent.getCurrentProject(), taskModel.getParent().getCurrentProject())
                .isEquals();
    }

    /**
     * Hashes the task number with the project name rather than the Project object that equals
     * compares.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(taskNumber)
                .append(parent.getCurrentProject().getName())
                .toHashCode();
    }
}
