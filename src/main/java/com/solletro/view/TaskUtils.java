/*
 * Static helpers shared by the board views: focus requests, small array builders, list
 * comparisons, task filter checks and theme-aware colors. The matches* methods share one
 * convention. They return true when the task must be hidden by that criterion, and false when it
 * passes or the criterion isn't set, so callers can combine them with OR.
 */
package com.solletro.view;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;
import com.solletro.model.data.TaskModel;
import com.solletro.model.filter.TaskFilter;
import com.solletro.taskfile.TaskFileConstants;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;

public final class TaskUtils {

    private TaskUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void requestFocus(JComponent component, Project project) {
        IdeFocusManager.getInstance(project).requestFocus(component, true);
    }

    /**
     * Places singleValue first, then the list items in order: (5, [1, 2]) gives [5, 1, 2], and
     * (null, null) or (null, []) gives an empty array. Null items inside the list are copied as
     * null.
     */
    public static Long[] toLongArray(final Long singleValue, final List<Long> arrayValues) {
        if (singleValue == null && (arrayValues == null || arrayValues.isEmpty())) {
            return new Long[]{};
        }

        final Long[] array = new Long[(singleValue != null ? 1 : 0) + (arrayValues != null ? arrayValues.size() : 0)];

        int index = 0;

        if (singleValue != null) {
            array[index++] = singleValue;
        }

        if (arrayValues != null) {
            for (Long value : arrayValues) {
                array[index++] = value;
            }
        }

        return array;
    }

    /**
     * copyOf keeps the runtime element type of oldArray. Slot 0 is then overwritten, and arraycopy
     * shifts everything one place right, so [a, b] with x gives [x, a, b], and an empty array
     * gives [x].
     */
    public static <T> T[] prepend(T[] oldArray, T newElement) {
        T[] newArray = Arrays.copyOf(oldArray, oldArray.length + 1);
        newArray[0] = newElement;
        System.arraycopy(oldArray, 0, newArray, 1, oldArray.length);
        return newArray;
    }

    /**
     * An empty string returns true, because allMatch over no characters is true.
     */
    public static boolean isDigits(final String value) {
        return value.chars().allMatch(Character::isDigit);
    }

    public static boolean sameTasks(final List<TaskModel> taskModelsFirst, final List<TaskModel> taskModelsSecond) {
        // Null on either side, even on both, counts as different.
        if (taskModelsFirst == null || taskModelsSecond == null) {
            return false;
        }

        if (taskModelsFirst.size() != taskModelsSecond.size()) {
            return false;
        }

        // Order matters, and equality is whatever TaskModel.equals decides.
        return taskModelsFirst.equals(taskModelsSecond);
    }

    public static boolean sameImportances(final List<TaskModel> taskModelsFirst, final List<TaskModel> taskModelsSecond) {
        if (taskModelsFirst == null || taskModelsSecond == null) {
            return false;
        }

        if (taskModelsFirst.size() != taskModelsSecond.size()) {
            return false;
        }

        // Compares importances position by position, so the same values in another order are not
        // equal.
        final List<?> firstImportances = taskModelsFirst.stream().map(TaskModel::getImportance).collect(Collectors.toList());
        final List<?> secondImportances = taskModelsSecond.stream().map(TaskModel::getImportance).collect(Collectors.toList());

        return firstImportances.equals(secondImportances);
    }

    public static boolean matchesAssignee(final TaskFilter filter, final TaskModel task) {
        if (filter.isAssignedTo()) {
            // Check if the assigned name contains any of the filter strings.
            // Returns true when the task has to be excluded.
            boolean match = false;
            // Case-insensitive substring test: the filter value "ann" keeps a task assigned to
            // "Joanna", and any single match keeps the task.
            for (final String value :  filter.getAssignedTo().get()) {
                if (task.getAssignedTo().toLowerCase().contains(value.toLowerCase())) {
                    match = true;

                    //Exit from the for loop, we have the match
                    break;
                }
            }

            return !match;
        }

        return false;
    }

    public static boolean matchesTags(final TaskFilter filter, final TaskModel task) {
        if (filter.isTags()) {
            // Check if any task tag contains any of the filter strings.
            // Returns true when the task has to be excluded.
            boolean match = false;
            // A task is kept if any of its tags contains any filter value, ignoring case: the tag
            // "Backend" matches the filter "end".
            for (final String value : filter.getTags().get()) {
                final Optional<String> tag = task.getTags()
                        .stream()
                        .map(String::toLowerCase)
                        .filter(s -> s.contains(value.toLowerCase()))
                        .findFirst();

                if (tag.isPresent()) {
                    match = true;
                }
            }

            return !match;
        }

        return false;
    }

    public static boolean matchesTaskName(final TaskFilter filter, final TaskModel task) {
        if (filter.isTaskName()) {
            // The first filter value that matches by number or by name keeps the task; if the
            // filter holds no values at all, the loop is skipped and the task is hidden.
            for (String value : filter.getTaskName().get()) {

                //First check - Maybe it's a task number to compare
                if (matchesTaskNumber(task, value)) {
                    return false;
                }

                // The task name contains the filter value, keep the task
                if (task.getTaskName().toLowerCase().contains(value.toLowerCase())) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /*
     * Checks whether filter value is a digit string or a task number
     * that TaskFileConstants parses.
     */
    private static boolean matchesTaskNumber(final TaskModel taskModel, String filterValue) {
        final int taskNumberFilter;

        // A digit string such as "42" is parsed directly to 42, and anything else goes to
        // TaskFileConstants.parseTaskNumber. A digit string too large for int makes parseInt throw
        // NumberFormatException out of matchesTaskName.
        if (TaskUtils.isDigits(filterValue)) {
            taskNumberFilter = Integer.parseInt(filterValue);
        } else {
            taskNumberFilter = TaskFileConstants.parseTaskNumber(filterValue);
        }

        return taskModel.getTaskNumber() == taskNumberFilter;
    }

    public static boolean matchesStatus(final TaskFilter filter, final TaskModel task) {
        if (filter.isStatus()) {
            final String value = filter.getStatus().get();

            // An exact, case-sensitive comparison with the status name, unlike the other checks.
            if (!task.getStatus().getStatusName().equals(value)) {
                return true;
            }
        }

        return false;
    }

    public static JBColor focusedFillColor() {
        // JBColor.lazy calls the supplier when the color is used rather than once here, so the
        // result follows the current theme.
        return JBColor.lazy(() -> UIUtil.getFocusedFillColor());
    }

    public static JBColor darkerFocusedFillColor() {
        // A factor of 0.8 darkens here, and 1.2 in the next method brightens, both through
        // scaleColor.
        return JBColor.lazy(() -> scaleColor(UIUtil.getFocusedFillColor(), 0.8));
    }

    public static JBColor brighterFocusedFillColor() {
        return JBColor.lazy(() -> scaleColor(UIUtil.getFocusedFillColor(), 1.2));
    }

    public static Font editorFont(EditorFontType editorFontType) {
        return EditorColorsManager.getInstance().getGlobalScheme().getFont(editorFontType);
    }

    /**
     * Each channel is multiplied, truncated to int, then clamped, and alpha is kept. With factor
     * 1.2, (200, 100, 50) becomes (240, 120, 60), and a channel of 250 gives 300, clamped to 255.
     */
    public static Color scaleColor(Color color, double scaleFactor) {
        // Components are clamped to the valid range 0..255
        return new Color(
                Math.min(Math.max((int) (color.getRed() * scaleFactor), 0), 255),
                Math.min(Math.max((int) (color.getGreen() * scaleFactor), 0), 255),
                Math.min(Math.max((int) (color.getBlue() * scaleFactor), 0), 255),
                color.getAlpha()
        );
    }
}
