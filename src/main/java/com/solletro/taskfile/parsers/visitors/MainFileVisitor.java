/*
 * Collects task titles from one Markdown file, grouped under level-2 headers that act as status
 * names. visitElement acts only on the file node. It feeds the file's top-level children, in
 * document order, to a fresh TaskTitleCollector and then takes over that collector's map. The
 * collector remembers the most recent level-2 header, so each list that follows adds its items
 * under that status.
 */
package com.solletro.taskfile.parsers.visitors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.solletro.common.PluginLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.Consumer;

import lombok.Getter;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownHeader;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownList;
import org.jetbrains.annotations.NotNull;

/**
 * A visitor pattern collecting list of task names grouped by a status.
 *
 */
public class MainFileVisitor extends PsiElementVisitor {

    /**
     * Replaced by a new map each time a file with children is visited; for an empty file the
     * previous map stays. Status order is not kept, but each list holds its titles in document
     * order.
     */
    @Getter
    private Map<String, LinkedList<String>> listTasksByStatus = new HashMap<>();

    @Override
    public void visitElement(@NotNull PsiElement element) {
        if (element instanceof MarkdownFile) {
            PsiElement[] markdownFileChildren = element.getChildren();
            if (markdownFileChildren.length == 0) {
                PluginLogger.logDebug("The MarkdownFile does not have any children!");
            } else {
                //Collect pairs Level 2 header (status) - List<Task names with that status>

                TaskTitleCollector titleCollector = new TaskTitleCollector();

                // Children must be fed in order, because the collector's current status comes from
                // the last header it saw.
                Arrays.stream(markdownFileChildren).forEach(titleCollector);

                listTasksByStatus = titleCollector.getTaskTitles();
            }
        }
    }

    /**
     * Searches for Level 2 header (status) and then collects list of task names for that status.
     */
    static final class TaskTitleCollector implements Consumer<PsiElement> {

        @Getter
        private Map<String, LinkedList<String>> taskTitles = new HashMap<>();

        /**
         * Stays null until the first level-2 header, so lists above it are ignored; headers of
         * other levels leave it unchanged.
         */
        private String currentStatus = null;

        @Override
        public void accept(PsiElement o) {
            this.collectTaskTitle(o);
        }

        public void collectTaskTitle(PsiElement element) {
            if (element instanceof MarkdownHeader) {
                if (((MarkdownHeader) element).getLevel() == 2) {

                    String headerText = ((MarkdownHeader) element).getName();

                    // A repeated header name reuses its existing list, so items from both sections
                    // are appended together.
                    if (!taskTitles.containsKey(headerText))
                        taskTitles.put(headerText, new LinkedList<>());

                    currentStatus = headerText;
                }
            }

            if (element instanceof MarkdownList) {
                if (currentStatus != null) {

                    Arrays.stream(element.getChildren()).forEach(listItem -> {
                        PsiElement[] listItemChildren = listItem.getChildren();
                        if (listItemChildren.length > 0) {
                            // Only the text of each item's first child is kept, and items without
                            // children are skipped; a "## Open" header followed by a two-item list
                            // gives Open with two titles.
                            taskTitles.get(currentStatus).add(listItemChildren[0].getText());
                        }
                    });

                    //List items are collected only after a Level 2 header has set the current status.
                }
            }
        }
    }
}
