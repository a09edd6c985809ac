/*
 * Carries edits of one task into the main Markdown task file, driven by a TaskDiff that says what
 * changed. visitElement acts only on a MarkdownFile and runs up to three consumers over its
 * top-level children in a fixed order. A changed name rewrites the task's list items. A changed
 * state adds the task to its new status section and removes it from the others. Only when the
 * state is unchanged does a changed importance move the item within its section, using two passes
 * of one consumer. Every edit goes through TaskPsiUtil, and items are recognised by the number
 * parsed from their title.
 */
package com.solletro.taskfile.modifiers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.common.PluginLogger;
import com.solletro.taskfile.TaskFileConstants;
import com.solletro.taskfile.parsers.TaskDiff;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.modifiers.TaskPsiUtil;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Matcher;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

/**
 * Changes main markdown file. Task propagation.
 */
@AllArgsConstructor
public class UpdateMainFileVisitor extends PsiElementVisitor {

    private TaskDiff changes; // Store the diff between this task compared to the task file
    /**
     * The source of every title and position written into the file.
     */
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

            // Change task name if different
            if (changes.isDifferentTaskName()) {
                // Title rewriting covers every list in the file, whichever section the task sits
                // in.
                Arrays.stream(children).forEach(new ReplaceTaskTitleConsumer(taskModel));
            }

            // Move to a different list if different
            if (changes.isDifferentState()) {
                Arrays.stream(children).forEach(new UpdateStatusSectionConsumer(taskModel));
            }
            // Importance is skipped when the state changed, because the moved task is appended to
            // the end of its new section rather than placed by importance.
            if (!changes.isDifferentState() && changes.isDifferentImportance()) {
                // Change order of tasks in status section since importance is different
                UpdateImportanceConsumer importanceConsumer = new UpdateImportanceConsumer(taskModel);
                // The first pass remembers a copy of the item at this task's importance index and
                // writes this task into that slot. setSecondTurn then switches the same instance,
                // which keeps replacedElement and currentHeader, to rewriting the task's old item.
                Arrays.stream(children).forEach(importanceConsumer);
                importanceConsumer.setSecondTurn(true);
                Arrays.stream(children).forEach(importanceConsumer);
            }
        }
    }

    /**
     * Consumes lists.
     * Replaces the title of the matching task.
     */
    static final class ReplaceTaskTitleConsumer implements Consumer<PsiElement> {
        private TaskModel taskModel;

        public ReplaceTaskTitleConsumer(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        public void replaceMatchingTaskTitle(PsiElement element) {
            if (element instanceof MarkdownList) {
                // Every item in every list is checked, so copies of the task in several sections
                // all get the new title.
                Arrays.stream(element.getChildren()).forEach(listItem -> {
                    PsiElement[] values = listItem.getChildren();
                    if (values.length > 0) {
                        String line = values[0].getText();
                        Matcher m = TaskFileConstants.getTitlePattern().matcher(line);
                        if (m.matches()) {
                            String taskTitle = m.group(1).trim();
                            int taskNumber = TaskFileConstants.parseTaskNumber(taskTitle);
                            // Found - compare the task number with this TaskModel
                            if (taskNumber == taskModel.getTaskNumber()) {
                                TaskPsiUtil.replaceTaskTitle(taskModel, listItem);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void accept(PsiElement element) {
            replaceMatchingTaskTitle(element);
        }
    }

    /**
     * Consumes Level 2 Headers (status sections).
     */
    static final class UpdateStatusSectionConsumer implements Consumer<PsiElement> {

        private TaskModel taskModel;
        /**
         * The value carries over between accept calls, so a header whose name is null reuses the
         * name of the header before it.
         */
        private String statusName;

        public UpdateStatusSectionConsumer(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        public void updateStatusSection(PsiElement element) {
            if (element instanceof MarkdownHeader && ((MarkdownHeader) element).getLevel() == 2) {
                String headerName = ((MarkdownHeader) element).getName();
                if (headerName != null) {
                    statusName = headerName.trim().toLowerCase();
                }
                // Case and surrounding spaces are ignored when comparing the header with the
                // model's status.
                if (statusName.equals(taskModel.getStatus().getStatusName().toLowerCase())) {
                    // Get the next header or list sibling
                    PsiElement nextSibling = TaskPsiUtil.findNextSibling(element, MarkdownHeader.class, MarkdownList.class);
                    if (nextSibling == null || nextSibling instanceof MarkdownHeader) {
                        // Empty list section. Add the task as a new list.
                        TaskPsiUtil.addFirstTask(taskModel, element);
                    } else if (nextSibling instanceof MarkdownList) {
                        // Not empty list section. Add new task at the end of the list if does not exist already.
                        PsiElement[] children = nextSibling.getChildren();
                        // AtomicBoolean lets the lambda record a match, since a plain local
                        // variable cannot be reassigned inside it.
                        AtomicBoolean alreadyListed = new AtomicBoolean(false);
                        Arrays.stream(children).forEach(listItem -> {
                            // Check if item contains a taskId / number
                            PsiElement[] values = listItem.getChildren();
                            if (values.length > 0) {
                                String line = values[0].getText();
                                Matcher m = TaskFileConstants.getTitlePattern().matcher(line);
                                if (m.matches()) {
                                    String taskTitle = m.group(1).trim();
                                    int taskNumber = TaskFileConstants.parseTaskNumber(taskTitle);
                                    // Found - compare the task number with this TaskModel
                                    if (taskNumber == taskModel.getTaskNumber()) {
                                        alreadyListed.set(true);
                                    }
                                }
                            }
                        });
                        // The task is appended only when absent, so a section that already lists
                        // it gets no duplicate. For example, task 7 moving to Done lands below the
                        // existing Done items.
                        if (!alreadyListed.get()) {
                            TaskPsiUtil.addTaskLast(taskModel, nextSibling);
                        }
                    }

                } else {
                    // Delete this task from the current section.
                    PsiElement nextSibling = TaskPsiUtil.findNextSibling(element, MarkdownHeader.class, MarkdownList.class);
                    // A section with no list, or one followed directly by a header, has nothing to
                    // delete.
                    if (nextSibling instanceof MarkdownList) {
                        Arrays.stream(nextSibling.getChildren()).forEach(listItem -> {
                            // Check if item contains a taskId / number
                            PsiElement[] values = listItem.getChildren();
                            if (values.length > 0) {
                                String line = values[0].getText();
                                Matcher m = TaskFileConstants.getTitlePattern().matcher(line);
                                if (m.matches()) {
                                    String taskTitle = m.group(1).trim();
                                    int taskNumber = TaskFileConstants.parseTaskNumber(taskTitle);
                                    // Found - compare the task number with this TaskModel
                                    if (taskNumber == taskModel.getTaskNumber()) {
                                        // Only delete if there is a change in state
                                        if (taskModel.getStatus().getStatusName().equals(statusName)) {
                                            // This return ends only the lambda for this item; the
                                            // scan continues with the next item.
                                            return;
                                        }
                                        // The list is left in place even when this removes its
                                        // last item, unlike DeleteFromMainFileVisitor, which swaps
                                        // an emptied list for a newline.
                                        TaskPsiUtil.removeElement(taskModel.getParent().getCurrentProject(), listItem, "SolleTro.deleteTaskTitle");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void accept(PsiElement element) {
            updateStatusSection(element);
        }
    }

    /**
     * Consume a list item and replace it with this one to change importance.
     */
    static final class UpdateImportanceConsumer implements Consumer<PsiElement> {
        /**
         * The value persists across accept calls, so each list is judged by the last level-2
         * header seen before it.
         */
        private String currentHeader = "";
        @Setter
        private TaskModel taskModel;
        /**
         * Holds a copy of the item overwritten in the first pass; it stays null until then, and
         * the second pass does nothing while it is null.
         */
        @Getter
        private PsiElement replacedElement = null; // store this task that needs replacement
        @Setter
        private boolean secondTurn = false;

        public UpdateImportanceConsumer(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        public void applyImportanceChange(PsiElement element) {
            if (element instanceof MarkdownHeader && ((MarkdownHeader) element).getLevel() == 2) {
                String headerName = ((MarkdownHeader) element).getName();
                if (headerName != null) {
                    currentHeader = headerName.trim().toLowerCase();
                }
            }
            // The status is compared case-insensitively with the header name, which was already
            // trimmed and lowercased.
            if (currentHeader.equalsIgnoreCase(taskModel.getStatus().getStatusName()) && element instanceof MarkdownList) {
                PsiElement[] children = element.getChildren();
                // idx counts only items whose first child matches the title pattern, so importance
                // 1 means the second task item, whatever other items sit between.
                int idx = 0;
                for (PsiElement listItem : children) {
                    PsiElement[] values = listItem.getChildren();
                    if (values.length > 0) {
                        String line = values[0].getText();
                        Matcher m = TaskFileConstants.getTitlePattern().matcher(line);
                        if (m.matches()) {
                            // We need to check and store the current number of elements
                            if (!secondTurn && taskModel.getImportance() == idx) {
                                // First pass: a copy of the item at position importance is kept,
                                // then the item takes this task's title, so importance 0 makes the
                                // top item show this task. The return leaves after the first such
                                // item.
                                replacedElement = listItem.copy();
                                TaskPsiUtil.replaceTaskTitle(taskModel, listItem);
                                return;
                            } else if (secondTurn && replacedElement != null && taskModel.getImportance() != idx) {
                                // Second pass, skipping the importance slot: the item elsewhere
                                // that still carries this task's number gets the text of the
                                // copied item's first child, the displaced task's title.
                                String taskTitle = m.group(1).trim();
                                int taskNumber = TaskFileConstants.parseTaskNumber(taskTitle);
                                // Found - compare the task number with this TaskModel
                                if (taskNumber == taskModel.getTaskNumber()) {
                                    TaskPsiUtil.replaceTaskTitleFromElement(taskModel.getParent().getCurrentProject(), replacedElement.getChildren()[0], listItem);
                                }
                            }
                            // idx advances only for matching items, in both passes, so slot
                            // positions are counted the same way each time.
                            idx++;
                        }
                    }
                }
            }
        }

        @Override
        public void accept(PsiElement element) {
            applyImportanceChange(element);
        }
    }
}
