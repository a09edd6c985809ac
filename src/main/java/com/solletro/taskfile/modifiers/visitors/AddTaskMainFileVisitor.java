/*
 * Adds a new task to the section of the main Markdown task file that matches the task's status.
 * The visitor acts only on a MarkdownFile and feeds each of its top-level children to
 * AddTaskHeaderConsumer. That consumer reacts to level-2 headers whose name matches the status.
 * Through TaskPsiUtil, it either creates a list under an empty section or puts the task at the
 * start of the existing list.
 */
package com.solletro.taskfile.modifiers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.common.PluginLogger;
import com.solletro.model.data.TaskModel;
import com.solletro.taskfile.modifiers.TaskPsiUtil;

import java.util.Arrays;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public class AddTaskMainFileVisitor extends PsiElementVisitor {

    private TaskModel taskModel;

    @Override
    public void visitElement(@NotNull PsiElement element) {
        if (element instanceof MarkdownFile) {
            // Loop immediate children of the file
            PsiElement[] children = element.getChildren();
            // A file with no children has no status headers, so there is nowhere to add the task.
            if (children.length == 0) {
                PluginLogger.logDebug("The MarkdownFile does not have any children!");
                return;
            }
            // A fresh consumer is made for each visit; it holds only the model, so every child is
            // handled on its own.
            Arrays.stream(children).forEach(new AddTaskHeaderConsumer(taskModel));
        }
    }

    /**
     * AddTaskHeaderConsumer - consumer for accepting lambda
     *      Level-2 Markdown headers
     *
     */
    static final class AddTaskHeaderConsumer implements Consumer<PsiElement> {

        private TaskModel taskModel;

        public AddTaskHeaderConsumer(TaskModel taskModel) {
            this.taskModel = taskModel;
        }

        public void addTaskIfStatusMatches(PsiElement element) {
            // Only level-2 headers mark status sections; lists and other children pass through
            // untouched.
            if (element instanceof MarkdownHeader && ((MarkdownHeader) element).getLevel() == 2) {
                String headerName = ((MarkdownHeader) element).getName();
                if (headerName == null) {
                    PluginLogger.logDebug("Markdown header is null");
                    return;
                }
                // Matching ignores case and surrounding spaces, so a header " In Progress "
                // matches the status "In Progress".
                String statusName = headerName.trim().toLowerCase();
                PluginLogger.logDebug("Current status " + statusName);
                // Every matching header gets the task, and no check is made for whether the task
                // is already listed.
                if (statusName.equals(taskModel.getStatus().getStatusName().toLowerCase())) {
                    // Get the next header or list sibling.
                    PsiElement nextSibling = TaskPsiUtil.findNextSibling(element, MarkdownHeader.class, MarkdownList.class);
                    if (nextSibling == null || nextSibling instanceof MarkdownHeader) {
                        // Empty list section. Add the task as a new list.
                        PluginLogger.logDebug("Add the first task for " + headerName);
                        TaskPsiUtil.addFirstTask(taskModel, element);
                    } else if (nextSibling instanceof MarkdownList) {
                        // Not empty list section. Add new task at the start of the list.
                        PluginLogger.logDebug("Add the next task for " + headerName);
                        // The list, not the header, is the target here, so the item goes to the
                        // start of the list.
                        TaskPsiUtil.addTaskFirst(taskModel, nextSibling);
                    }
                }
            }
        }

        @Override
        public void accept(PsiElement element) {
            addTaskIfStatusMatches(element);
        }
    }
}
