/*
 * Reads task entries from the project's main file, grouped by section, and turns them into
 * TaskModels through TaskModelParser. Each entry's position within its section becomes its
 * importance. findTaskModel locates one task by number, and loadTaskList builds every task into a
 * TaskGroup.
 */
package com.solletro.parsing;

import com.intellij.openapi.project.Project;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.PriorityCalculator;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.taskfile.parsers.MainFileParser;
import com.solletro.model.data.TaskGroup;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.parsers.visitors.MainFileVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;

public final class TaskFinder {
	
	private TaskFinder() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
	
	/**
	 * Makes two passes over the main file's entries. The first only checks that a title line with
	 * the target number exists anywhere. The second walks the sections again to learn the entry's
	 * section and position. The result is empty if no line matches or if parsing its task file
	 * fails.
	 */
	public static Optional<TaskModel> findTaskModel(Project project, int target) {
		MainFileVisitor v = new MainFileVisitor();
		PluginLogger.logDebug("Markdown parser parsing the main file");
		MainFileParser.visitMainFile(project, v);

		Map<String, LinkedList<String>> tasksInEachSection = v.getListTasksByStatus();

		List<String> allTaskStrings = new ArrayList<>();
		tasksInEachSection.values().forEach(allTaskStrings::addAll);

		// Flattens all sections into one list so that existence can be checked without caring
		// about section.
		boolean didFindTask = allTaskStrings.stream().filter((taskModelString) -> {
			Matcher detector = TaskFileConstants.getTitlePattern().matcher(taskModelString);
			if (detector.matches()) {
				return TaskFileConstants.parseTaskNumber(detector.group(1).trim()) == target;
			}
			return false;
		}).findFirst().isPresent();

		if (didFindTask) {
			PluginLogger.logDebug("Markdown task file is found in main file (correct)");
			for (Map.Entry<String, LinkedList<String>> entry : tasksInEachSection.entrySet()) {

				int importanceIndex = 0;
				// importanceIndex counts every line of the section, matching or not. The third
				// line is index 2 even if an earlier line is not a title.
				for (Iterator<String> iterator = entry.getValue().iterator(); iterator.hasNext(); importanceIndex++) {
					String line = iterator.next();
					// Section names are lower-cased so the status lookup in TaskModelParser
					// matches regardless of heading case.
					String section = entry.getKey().toLowerCase();
					Matcher matcher = TaskFileConstants.getTitlePattern().matcher(line);
					if (matcher.matches()) {
						String taskIdentifier = matcher.group(1).trim();
						// Returns on the first match, so a duplicate task number later in the file
						// is never reached.
						if (TaskFileConstants.parseTaskNumber(taskIdentifier) == target) {
							return TaskModelParser.parseTask(taskIdentifier, matcher.group(2).trim(),
									section, importanceIndex, project);
						}
					}
				}

			}
		}
		PluginLogger.logDebug("The task file name was not found in the main file!");
		return Optional.empty();
	}

	/**
	 * Returns an empty TaskGroup when the main file has no sections or the project has no task
	 * files. Otherwise it parses every title line in every section. Entries whose number does not
	 * parse, or whose task file cannot be visited, are dropped.
	 */
	public static TaskGroup loadTaskList(Project project) {


		MainFileVisitor v = new MainFileVisitor();
		MainFileParser.visitMainFile(project, v);

		Map<String, LinkedList<String>> tasksInEachSection = v.getListTasksByStatus();
		List<String> allTaskStrings = new ArrayList<>();
		tasksInEachSection.values().forEach(allTaskStrings::addAll);

		if (tasksInEachSection.isEmpty()) {
			return new TaskGroup(project);
		}

		if (PriorityCalculator.findTaskFiles(project).isEmpty()) {
			return new TaskGroup(project);
		}

		List<TaskModel> tasks = new ArrayList<>();
		TaskGroup createdTasks = new TaskGroup(project);


		for (Map.Entry<String, LinkedList<String>> entry : tasksInEachSection.entrySet()) {

			int importanceIndex = 0;
			// Importance is again the line's position in its section, counting lines that are not
			// titles.
			for (Iterator<String> iterator = entry.getValue().iterator(); iterator.hasNext(); importanceIndex++) {
				String line = iterator.next();
				Matcher matcher = TaskFileConstants.getTitlePattern().matcher(line);
				if (matcher.matches()) {
					Optional<TaskModel> taskModel = TaskModelParser.parseTask(matcher.group(1).trim(),
							matcher.group(2).trim(), entry.getKey().toLowerCase(), importanceIndex, project);

					if (taskModel.isPresent()) {
						tasks.add(taskModel.get());
					}

				}
			}
		}

		createdTasks.addTasks(tasks);
		return createdTasks;
	}
}
