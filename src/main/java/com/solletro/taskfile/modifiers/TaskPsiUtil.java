/*
 * Builds Markdown PSI fragments for a task and splices them into a Markdown file as undoable
 * commands. The fragments are numbered title items, "Note", "Assigned to", "Time left" and "Tags"
 * lines, and a level-1 header. Each public method takes a TaskModel, whose parent supplies the
 * project, and a target element that the visitors have already located. It creates the new
 * elements with MarkdownPsiElementFactory or MarkdownElementFactory, then passes them to one of
 * four private helpers. Three helpers run an insert or replace action through
 * CommandProcessor.executeCommand inside ProgressRunner.runWriteIfActive, while
 * replaceElementWriteAction uses Application.runWriteAction instead. findNextSibling and
 * findNextSiblings scan forward through siblings so callers can find what follows a status header.
 */
package com.solletro.taskfile.modifiers;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.solletro.common.ProgressRunner;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.model.ModelUtils;
import com.solletro.model.data.TaskModel;
import com.solletro.update.actions.DeleteCharactersAction;
import com.solletro.update.actions.InsertAroundElementAction;
import com.solletro.update.actions.InsertIntoElementAction;
import com.solletro.update.actions.ReplaceElementAction;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;
import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElementFactory;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownListItem;

public final class TaskPsiUtil {
    private TaskPsiUtil() {
        // Throwing here also stops instantiation through reflection, which the private modifier
        // alone would not prevent.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Get all nextSiblings that are of any type from items.
     */
    public static List<PsiElement> findNextSiblings(@Nonnull PsiElement element, @Nonnull Class<?> ...items) {
        // Starts from the element's next sibling, so the element itself is never included, and
        // walks every later sibling to the end of the parent instead of stopping at the first
        // match.
        PsiElement sibling = element.getNextSibling();
        List<PsiElement> list = new LinkedList<>();
        while (sibling != null) {
            // Each sibling is tested against every given class, so a sibling that is an
            // instance of two of them is added twice.
            for (Class<?> item : items) {
                if (item.isInstance(sibling)) {
                    list.add(sibling);
                }
            }
            sibling = sibling.getNextSibling();
        }
        // Results are in document order; an empty list means no later sibling matched.
        return list;
    }

    /**
     * Get the nextSibling that is any type from items.
     */
    public static PsiElement findNextSibling(@Nonnull PsiElement element, @Nonnull Class<?> ...items) {
        // Returns the first later sibling of any listed type, or null. The visitors pass
        // MarkdownHeader and MarkdownList: after a status header, a list means the section has
        // tasks, while another header or null means the section is empty. Siblings of other types,
        // such as whitespace, are skipped.
        PsiElement sibling = element.getNextSibling();
        while (sibling != null) {
            for (Class<?> item : items) {
                if (item.isInstance(sibling)) {
                    return sibling;
                }
            }
            sibling = sibling.getNextSibling();
        }
        return null;
    }

    /**
     * Inserts this task into MarkdownList, adding 2 new lines with list elements in between.
     */
    public static void addTaskFirst(TaskModel taskModel, PsiElement element) {
        PsiElement newLine1 = MarkdownPsiElementFactory.createNewLine(taskModel.getParent().getCurrentProject());
        PsiElement newLine2 = MarkdownPsiElementFactory.createNewLine(taskModel.getParent().getCurrentProject());
        // The item text is the id prefix, the task number, a colon and the name; for task 7 named
        // "Fix login" it is the prefix followed by "7: Fix login". The visitors find items again
        // with getTitlePattern and parseTaskNumber, so this format must keep matching that
        // pattern.
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                TaskFileConstants.getTaskIdPrefix() + taskModel.getTaskNumber() + ": " + taskModel.getTaskName());
        // The newline, item and newline are passed in that order to insertElements, whose true
        // flag is the only difference from the path addTaskLast takes.
        insertElements("SolleTro.addTaskFirst", taskModel.getParent().getCurrentProject(), element, newLine1, listItem, newLine2);
    }

    /**
     * Inserts at the end of existing MarkdownList and adds two new lines.
     */
    public static void addTaskLast(TaskModel taskModel, PsiElement element) {
        PsiElement newLine1 = MarkdownPsiElementFactory.createNewLine(taskModel.getParent().getCurrentProject());
        PsiElement newLine2 = MarkdownPsiElementFactory.createNewLine(taskModel.getParent().getCurrentProject());
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                TaskFileConstants.getTaskIdPrefix() + taskModel.getTaskNumber() + ": " + taskModel.getTaskName());
        // Uses the same three elements as addTaskFirst, but insertElementsAtEnd passes false to
        // InsertIntoElementAction.
        insertElementsAtEnd("SolleTro.addTaskLast", taskModel.getParent().getCurrentProject(), element, newLine1, listItem, newLine2);
    }

    /**
     * Adds a new line, followed by this task as a new list, to an empty status section.
     */
    public static void addFirstTask(TaskModel taskModel, PsiElement element) {
        PsiElement newLine1 = MarkdownPsiElementFactory.createNewLine(taskModel.getParent().getCurrentProject());
        // A whole MarkdownList holding the single task item is built, because the target section
        // has no list to insert into.
        MarkdownList markdownList = MarkdownElementFactory.createList(taskModel.getParent().getCurrentProject(),
                TaskFileConstants.getTaskIdPrefix() + taskModel.getTaskNumber() + ": " + taskModel.getTaskName());
        // Here element is the status header itself; a newline and the new list go after it, in
        // that order, through insertElementsAfter and InsertAroundElementAction.
        insertElementsAfter("SolleTro.addFirstTask", taskModel.getParent().getCurrentProject(), element, newLine1, markdownList);
    }

    /**
     * Replace the task title of existing task to current task title.
     */
    public static void replaceTaskTitle(TaskModel taskModel, PsiElement element) {
        // Uses the same title format as addTaskFirst, so the rewritten item can still be found by
        // its number afterwards.
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                TaskFileConstants.getTaskIdPrefix() + taskModel.getTaskNumber() + ": " + taskModel.getTaskName());
        // The replacement item is created before this call; only the swap itself runs inside the
        // write section, as one command named below.
        ProgressRunner.runWriteIfActive(taskModel.getParent().getCurrentProject(), () -> {
            ReplaceElementAction action = new ReplaceElementAction(element, listItem);
            CommandProcessor.getInstance().executeCommand(taskModel.getParent().getCurrentProject(),
                    action,
                    "SolleTro.replaceTaskTitle",
                    null);
        });

    }

    /**
     * Replace the task title of existing task with the text of another element.
     */
    public static void replaceTaskTitleFromElement(Project project, PsiElement element, PsiElement target) {
        // The new item takes the whole text of element rather than data from a task model;
        // UpdateImportanceConsumer passes the first child of a list item here.
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(project, element.getText());
        ProgressRunner.runWriteIfActive(project, () -> {
            ReplaceElementAction action = new ReplaceElementAction(target, listItem);
            // The command name differs from the one replaceTaskTitle uses, so the two paths show
            // up separately in the undo history.
            CommandProcessor.getInstance().executeCommand(project, action, "SolleTro.replaceTaskTitle2", null);
        });

    }

    /**
     * Replace list with a new line.
     */
    public static void replaceList(TaskModel taskModel, PsiElement element) {
        PsiElement newLine = MarkdownPsiElementFactory.createNewLine(element.getProject());
        ProgressRunner.runWriteIfActive(taskModel.getParent().getCurrentProject(), () -> {
            // The whole list, not one item, is swapped for a single newline;
            // DeleteFromMainFileVisitor does this once it has removed the list's only task item.
            ReplaceElementAction action = new ReplaceElementAction(element, newLine);
            CommandProcessor.getInstance().executeCommand(taskModel.getParent().getCurrentProject(),
                    action,
                    "SolleTro.replaceList",
                    null);
        });
    }

    /**
     * Use DeleteCharactersAction to delete the specific PsiElement.
     */
    public static void removeElement(Project project, PsiElement element, String commandName) {
        ProgressRunner.runWriteIfActive(project, () -> {
            // The caller chooses the command name; the visitors pass "SolleTro.deleteTaskTitle".
            DeleteCharactersAction action = new DeleteCharactersAction(element);
            CommandProcessor.getInstance().executeCommand(project, action, commandName, null);
        });
    }

    /**
     * Create the Note object.
     * Note: Description here
     */
    public static void createNote(TaskModel taskModel, PsiElement element) {
        // line1 is built with a count of 1 and goes before the item; line2 is built with a count
        // of 2 and goes after it.
        MarkdownFile line1 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 1);
        MarkdownFile line2 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 2);
        // The text is "Note: " plus the raw description, with no indentation of later lines,
        // unlike updateNote.
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                "Note: " + taskModel.getTaskDescription());
        // Goes through insertElements, so the block is inserted with the same true flag that
        // addTaskFirst uses.
        insertElements("SolleTro.createNote", taskModel.getParent().getCurrentProject(), element, line1, listItem, line2);
    }

    /**
     * Assigned to username
     */
    public static void createAssignedTo(TaskModel taskModel, PsiElement element) {
        MarkdownFile line1 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 1);
        MarkdownFile line2 =  MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 2);
        // Uses the same three-part insertion as createNote, with the assignee placed after
        // "Assigned to: ".
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                "Assigned to: " + taskModel.getAssignedTo());
        insertElements("SolleTro.createAssignedTo", taskModel.getParent().getCurrentProject(), element, line1, listItem, line2);
    }

    /**
     * Task time left, as points or formatted time.
     */
    public static void createTimeLeft(TaskModel taskModel, PsiElement element) {
        String timeLeft;
        // Point-based tasks show the remaining points as a number, so 3 points left gives "Time
        // left: 3"; other tasks use the text from ModelUtils.formatTaskTime.
        if (taskModel.getTaskTime().isPoint()) {
            timeLeft = taskModel.getTaskTime().getPointsLeft().toString();
        } else {
            timeLeft = ModelUtils.formatTaskTime(taskModel.getTaskTime());
        }
        MarkdownFile line1 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 1);
        MarkdownFile line2 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 2);
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                "Time left: " + timeLeft);
        insertElements("SolleTro.createTimeLeft", taskModel.getParent().getCurrentProject(), element, line1, listItem, line2);
    }

    /**
     * Creates tag(s).
     * Tags: comma, separated, list
     */
    public static void createTags(TaskModel taskModel, PsiElement element) {
        MarkdownFile line1 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 1);
        MarkdownFile line2 = MarkdownPsiElementFactory.createNewLines(taskModel.getParent().getCurrentProject(), 2);
        // Tags are joined with a comma and a space, so [ui, bug] becomes "Tags: ui, bug" and an
        // empty tag list gives just "Tags: ".
        MarkdownListItem listItem = MarkdownElementFactory.createListItem(taskModel.getParent().getCurrentProject(),
                "Tags: " + String.join(", ", taskModel.getTags()));
        insertElements("SolleTro.createTags", taskModel.getParent().getCurrentProject(), element, line1, listItem, line2);
    }


    /**
     * Update Note using a MarkdownPsiElement.
     */
    public static void updateNote(TaskModel taskModel, PsiElement element) {
        // The description passes through indentContinuationLines, so a multi-line note keeps its
        // later lines indented under the first line.
        MarkdownPsiElement textElement = MarkdownPsiElementFactory.createTextElement(
                taskModel.getParent().getCurrentProject(),  "Note: " + indentContinuationLines(taskModel.getTaskDescription()));
        // The update methods replace an existing element with a plain text element, not a list
        // item, through replaceElementWriteAction.
        replaceElementWriteAction("SolleTro.updateNote", taskModel.getParent().getCurrentProject(), element,  textElement);
    }

    /**
     * Keeps the first line as is, prefixes every later line with two spaces, and ends every line,
     * the last included, with \n. For "Fix\r\nthen test" the result is "Fix\n  then test\n". The
     * input must not be null.
     */
    public static String indentContinuationLines(String input) {
        // The pattern \r?\n splits on both Windows and Unix line breaks; String.split drops
        // trailing empty parts, so trailing blank lines disappear from the result.
        String[] split = input.split("\r?\n");
        // Only input made solely of line breaks, such as "\n\n", splits into zero parts; that
        // input is returned unchanged.
        if (split.length < 1) {
            return input;
        }
        StringBuilder sb = new StringBuilder(split[0] + "\n");
        for (int i = 1; i < split.length; i++) {
            sb.append("  ").append(split[i]).append("\n");
        }
        return sb.toString();
    }

    /**
     * Update Assigned to using a MarkdownPsiElement.
     */
    public static void updateAssignedTo(TaskModel taskModel, PsiElement element) {
        MarkdownPsiElement textElement = MarkdownPsiElementFactory.createTextElement(
                taskModel.getParent().getCurrentProject(),  "Assigned to: " + taskModel.getAssignedTo());
        replaceElementWriteAction("SolleTro.updateAssignedTo", taskModel.getParent().getCurrentProject(), element,  textElement);
    }

    /**
     * Update Time Left using a MarkdownPsiElement.
     */
    public static void updateTime(TaskModel taskModel, PsiElement element, String timeLeft) {
        // Unlike createTimeLeft, the caller supplies the already formatted time text.
        MarkdownPsiElement textElement = MarkdownPsiElementFactory.createTextElement(
                taskModel.getParent().getCurrentProject(),  "Time left: " + timeLeft);
        replaceElementWriteAction("SolleTro.updateTime", taskModel.getParent().getCurrentProject(), element,  textElement);
    }

    /**
     * Update Tags.
     */
    public static void updateTags(TaskModel taskModel, PsiElement element) {
        MarkdownPsiElement textElement = MarkdownPsiElementFactory.createTextElement(
                taskModel.getParent().getCurrentProject(),  "Tags: " + String.join(", ", taskModel.getTags()));
        replaceElementWriteAction("SolleTro.updateTags", taskModel.getParent().getCurrentProject(), element,  textElement);
    }

    /**
     * Change the task name in the H1 markdown header.
     */
    public static void updateTaskTitleInTaskFile(TaskModel taskModel, PsiElement element) {
        // Builds a level-1 header holding the bare task name, with no id prefix.
        MarkdownHeader header = MarkdownElementFactory.createHeader(taskModel.getParent().getCurrentProject(), 1, taskModel.getTaskName());
        replaceElementWriteAction("SolleTro.updateTaskTitleInTaskFile", taskModel.getParent().getCurrentProject(), element,  header);
    }


    ///// PRIVATE AND HELPER METHODS /////
    private static void insertElements(String commandName, Project project, PsiElement element, PsiElement ...newElements) {
        ProgressRunner.runWriteIfActive(project, () -> {
            // The true flag is the only difference from insertElementsAtEnd; addTaskFirst and the
            // create methods come through here.
            InsertIntoElementAction action = new InsertIntoElementAction(true, element, newElements);
            CommandProcessor.getInstance().executeCommand(project, action, commandName,  null);
        });
    }

    private static void insertElementsAtEnd(String commandName, Project project, PsiElement element, PsiElement ...newElements) {
        ProgressRunner.runWriteIfActive(project, () -> {
            InsertIntoElementAction action = new InsertIntoElementAction(false, element, newElements);
            CommandProcessor.getInstance().executeCommand(project, action, commandName, null);
        });
    }

    private static void insertElementsAfter(String commandName, Project project, PsiElement element, PsiElement ...newElements) {
        ProgressRunner.runWriteIfActive(project, () -> {
            // Hands the element and the new elements to InsertAroundElementAction with a false
            // flag; addFirstTask is the only caller.
            InsertAroundElementAction action = new InsertAroundElementAction(false, element, newElements);
            CommandProcessor.getInstance().executeCommand(project, action, commandName,  null);
        });
    }

    private static void replaceElementWriteAction(String commandName, Project project, PsiElement element, MarkdownPsiElement psiElement) {
        // Unlike the other helpers, this goes straight through Application.runWriteAction rather
        // than ProgressRunner.runWriteIfActive, so the update methods always run their command.
        ApplicationManager.getApplication().runWriteAction(() -> {
            CommandProcessor.getInstance().executeCommand(project,
                    new ReplaceElementAction(element, psiElement),
                    commandName,
                    null);
        });
    }
}
