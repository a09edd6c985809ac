/*
 * Shows the plugin's modal dialogs through the IntelliJ Messages API, building every message,
 * title and button lookup key from a short resource key so callers pass only that key.
 * createMissingTaskFiles combines the OK/Cancel prompt with PriorityCalculator to create whichever
 * of the task directory file and main task file the validation result reports as missing, and logs
 * a warning for each one that could not be created.
 */
package com.solletro.ui.dialog;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.solletro.common.PluginLogger;
import com.solletro.common.MessageBundle;
import com.solletro.taskfile.PriorityCalculator;

import java.util.Optional;

import javax.swing.ImageIcon;

public final class TaskDialogs {

	/**
	 * Only static helpers are meant to be used, so any construction, reflective included, ends in
	 * this exception.
	 */
	private TaskDialogs() {
		throw new UnsupportedOperationException( "This is a utility class and cannot be instantiated" );
	}

	/**
	 * For key "changetaskorder" the message comes from
	 * "solletro.changetaskorder.warning.dialog.message", while the title is a fixed literal
	 * rather than a bundle entry.
	 */
	public static void showWarning(String resourceKey) {

		Messages.showWarningDialog(MessageBundle.getMessage("solletro." + resourceKey + ".warning.dialog.message"), "Warning");
	}

	public static void showInfo(String resourceKey) {

		final ImageIcon icon = new ImageIcon(TaskDialogs.class.getResource("/images/solletro32.png"));
		Messages.showMessageDialog(MessageBundle.getMessage("solletro." + resourceKey + ".dialog.message"),
				MessageBundle.getMessage("solletro." + resourceKey + ".dialog.title"), icon);
	}

	/**
	 * Returns the Messages button code, which the callers below compare against Messages.OK.
	 */
	public static int showOkCancel(String resourceKey) {

		final ImageIcon icon = new ImageIcon(TaskDialogs.class.getResource("/images/solletro32.png"));
		return Messages.showOkCancelDialog(MessageBundle.getMessage("solletro." + resourceKey + ".okcancel.dialog.message"),
				MessageBundle.getMessage("solletro." + resourceKey + ".okcancel.dialog.title"),
				MessageBundle.getMessage("solletro.ok.button"),
				MessageBundle.getMessage("solletro.cancel.button"),
				icon);
	}

	public static boolean confirmSetupProject() {

		return showOkCancel("setupproject") == Messages.OK;
	}

	public static void createMissingTaskFiles(PriorityCalculator.ValidationResult result, Project project) {

		if (showOkCancel("setupproject") == Messages.OK) {
			Optional<?> taskDirFile = Optional.empty();
			Optional<?> mainTaskFile = Optional.empty();
			// NO_DIRECTORY_AND_MAINFILE sets both flags, while any other result value creates
			// nothing even after the user presses OK.
			boolean createTaskDir = PriorityCalculator.ValidationResult.NO_DIRECTORY == result ||
					PriorityCalculator.ValidationResult.NO_DIRECTORY_AND_MAINFILE == result;
			boolean createMainFile = PriorityCalculator.ValidationResult.NO_MAINFILE == result ||
					PriorityCalculator.ValidationResult.NO_DIRECTORY_AND_MAINFILE == result;
			if (createTaskDir) {
				taskDirFile = PriorityCalculator.createTaskDirectoryFile(project);
			}
			if (createMainFile) {
				mainTaskFile = PriorityCalculator.createMainTaskFile(project);
			}
			if (createTaskDir && taskDirFile.isEmpty()) {
				PluginLogger.logWarn("Cannot create task directory file!");
			}
			if (createMainFile && mainTaskFile.isEmpty()) {
				PluginLogger.logWarn("Cannot create main task file!");
			}
		}
	}
}
