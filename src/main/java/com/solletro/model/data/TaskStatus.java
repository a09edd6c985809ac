/*
 * Fixed set of task statuses, each with a display name and a flag that says whether the board
 * shows it. Cancelled is the only status hidden from the board. VALUES gives the four statuses in
 * a fixed order, and BY_LABEL finds a status by its localized label.
 */
package com.solletro.model.data;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.solletro.common.MessageBundle;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok equality compares statusName and visibleOnBoard, so a new TaskStatus("Open", true) equals
 * OPEN.
 */
@Getter @Setter @EqualsAndHashCode @AllArgsConstructor
public class TaskStatus extends ModelBase {

    public static final TaskStatus OPEN = new TaskStatus("Open", true);

    public static final TaskStatus IN_PROGRESS = new TaskStatus("In-progress", true);

    public static final TaskStatus DONE = new TaskStatus("Done", true);

    public static final TaskStatus CANCELLED = new TaskStatus("Cancelled", false);

    public static final List<TaskStatus> VALUES = Collections.unmodifiableList(new LinkedList<>(){{
        add(TaskStatus.OPEN);
        add(TaskStatus.IN_PROGRESS);
        add(TaskStatus.DONE);
        add(TaskStatus.CANCELLED);
    }});

    /**
     * The keys are resolved from MessageBundle when the class loads, so lookups must use the
     * localized label text. Map.of throws IllegalArgumentException if two labels resolve to the
     * same string.
     */
    public static final Map<String, TaskStatus> BY_LABEL = Map.of(
            MessageBundle.getMessage("solletro.openstatus.label"), OPEN,
            MessageBundle.getMessage("solletro.inprogressstatus.label"), IN_PROGRESS,
            MessageBundle.getMessage("solletro.donestatus.label"), DONE,
            MessageBundle.getMessage("solletro.cancelledstatus.label"), CANCELLED
    );

    private String statusName;

    private boolean visibleOnBoard;
}
