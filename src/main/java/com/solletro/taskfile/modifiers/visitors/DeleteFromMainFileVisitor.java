/*
 * Removes a task from every list in the main Markdown task file, recognising list items by the
 * task number parsed from their title. Each top-level child of the MarkdownFile goes to
 * DeleteTaskListConsumer. That consumer checks every item of every MarkdownList, whatever its
 * section, and deletes matches through TaskPsiUtil.removeElement. When the removed item was the
 * list's only one, it also replaces the list with a newline.
 */
package com.solletro.taskfile.modifiers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.modifiers.TaskPsiUtil;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.regex.Matcher;

import lombok.AllArgsConstructor;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public class DeleteFromMainFileVisitor extends PsiElementVisitor {
    private TaskModel taskModel;

    @Override
    public void visitElement(@NotNull PsiElement element) {
        if (element instanceof MarkdownFile) {
            // Loop immediate children of the file
            PsiElement[] children = element.getChildren();
            if (children.length == 0) {
                PluginLogger.logDebug("The MarkdownFile does not have any children!");
                return;
            }
            // A fresh consumer is made for each visit, and it keeps only the model.
            Arrays.stream(children).forEach(new DeleteTaskListConsumer(taskModel));
        }
    }


    static final class DeleteTaskListConsumer implements Consumer<PsiElement> {
        private TaskModel taskModel;

        public DeleteTaskListConsumer(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        public void deleteMatchingTasks(PsiElement element) {
            if (element instanceof MarkdownList) {
                PsiElement[] children = element.getChildren();
                // The child count is taken before any deletion, so the single-item check reflects
                // the list as it was.
                boolean isOneChild = children.length == 1;
                Arrays.stream(children).forEach(listItem -> {
                    // Check if item contains a taskId / number
                    PsiElement[] values = listItem.getChildren();
                    if (values.length > 0) {
                        // Only the item's first child is read; its text must fully match the title
                        // pattern, whose group 1 holds the numbered title.
                        String line = values[0].getText();
                        Matcher m = TaskFileConstants.getTitlePattern().matcher(line);
                        if (m.matches()) {
                            String taskTitle = m.group(1).trim();
                            // For example, an item for task 7 parses to 7 and is removed when the
                            // model's number is 7; items of other tasks are left alone.
                            int taskNumber = TaskFileConstants.parseTaskNumber(taskTitle);
                            // Found - compare the task number with this TaskModel
                            if (taskNumber == taskModel.getTaskNumber()) {
                                // Every matching item in every list is removed, so duplicate
                                // entries of the task all go.
                                TaskPsiUtil.removeElement(taskModel.getParent().getCurrentProject(), listItem, "SolleTro.deleteTaskTitle");

                                // If this was the only list item, replace the list with a new line.
                                if (isOneChild) {
                                    // Swapping the emptied list for a newline leaves the section
                                    // with no list, which AddTaskMainFileVisitor and
                                    // UpdateStatusSectionConsumer treat as empty and then fill
                                    // through addFirstTask.
                                    TaskPsiUtil.replaceList(taskModel, element);
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void accept(PsiElement element) {
            deleteMatchingTasks(element);
        }
    }
}
