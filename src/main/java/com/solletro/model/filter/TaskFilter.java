/*
 * Holds optional filter criteria for tasks, where an empty Optional means that criterion is not
 * applied.
 */
package com.solletro.model.filter;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class TaskFilter {
    private Optional<List<String>> taskName = Optional.empty();

    private Optional<String> status = Optional.empty();

    private Optional<List<String>> assignedTo = Optional.empty();

    private Optional<List<String>> tags = Optional.empty();

    /**
     * The is-methods report whether each criterion is set, alongside the Lombok getters that
     * return the Optional itself.
     */
    public boolean isTaskName() {
        return taskName.isPresent();
    }

    public boolean isStatus() {
        return status.isPresent();
    }

    public boolean isAssignedTo() {
        return assignedTo.isPresent();
    }

    public boolean isTags() {
        return tags.isPresent();
    }
}
