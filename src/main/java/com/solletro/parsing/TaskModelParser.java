/*
 * Builds a TaskModel from a main-file entry plus the attributes read from that task's file. The
 * number comes from the entry's name, and the title and importance come from the caller. The note,
 * time estimate, assignee and tags come from the file, and the status comes from the section name.
 */
package com.solletro.parsing;

import com.intellij.openapi.project.Project;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.taskfile.parsers.TaskFileParser;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.Estimate;
import com.solletro.model.data.TaskModel;
import com.solletro.model.data.TaskStatus;
import com.solletro.taskfile.parsers.visitors.TaskFileVisitor;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

/**
 * Builds a TaskModel from a main file entry and the attributes of its task file.
 */
public final class TaskModelParser {
	private TaskModelParser() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
	
	/**
	 * Returns empty when the name yields no task number (-1) or the task file cannot be visited.
	 * Attributes missing from the file are simply not set on the builder.
	 */
	public static Optional<TaskModel> parseTask(String taskIdentifier, String taskName, String section, int index, Project project) {
		int taskNumber;
		TaskModel.TaskModelBuilder builder = TaskModel.builder();
		if ((taskNumber = TaskFileConstants.parseTaskNumber(taskIdentifier)) == -1) {
			return Optional.empty();
		}
		builder.taskNumber(taskNumber)
			.taskName(taskName)
			.importance(index);
		
		TaskFileVisitor v = new TaskFileVisitor();
		if (TaskFileParser.visitTaskFile(project, taskNumber, v)) {
			if (v.getTaskAttributes().get("note") != null) {
				builder.taskDescription(v.getTaskAttributes().get("note"));
			}
			if (v.getTaskAttributes().get("time left") != null) {
				// A blank "time left" value leaves the estimate unset rather than failing to
				// parse.
				if (!v.getTaskAttributes().get("time left").trim().isEmpty()) {
					int pointValue;
					try {
						// try to read it as an integer value
						pointValue = Integer.parseInt(v.getTaskAttributes().get("time left").trim());
						builder.taskTime(new Estimate(Duration.of(0, ChronoUnit.MINUTES), pointValue, true, true));
					} catch(NumberFormatException e) {
						// Any value that is not an integer is read as a duration, with 0
						// points and the point flag false.
						builder.taskTime(new Estimate(ModelUtils.parseDuration(v.getTaskAttributes().get("time left")), 0, false, true));
					}
				}
			}
			if (v.getTaskAttributes().get("assigned to") != null) {
				builder.assignedTo(v.getTaskAttributes().get("assigned to"));
			}
			if (v.getTaskAttributes().get("tags") != null) {
				builder.tags(ModelUtils.convertTagsStringToList(v.getTaskAttributes().get("tags")));
			}
			// Status is looked up by lower-cased section name; a name with no entry in
			// BY_LABEL yields a null status.
			builder.status(TaskStatus.BY_LABEL.get(section.toLowerCase()));
			return Optional.of(builder.build());
		}
		return Optional.empty();
		
	}

}
