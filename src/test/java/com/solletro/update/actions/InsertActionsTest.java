/*
 * Checks that InsertIntoElementAction and InsertAroundElementAction, run with false, put their
 * elements after the anchor of a parsed Markdown file.
 */
package com.solletro.update.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.solletro.taskfile.modifiers.MarkdownElementFactory;

import java.nio.file.Path;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElementFactory;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InsertActionsTest {

    // elements inserted after an anchor, or after its last child, keep the order they are given in
    @Test
    void insertingAfterKeepsTheGivenOrder(@TempDir Path dir) {
        Project project = new Project(dir);
        MarkdownFile file = MarkdownPsiElementFactory.createFile(project, "## Done\n\n- task-1: A");
        PsiElement header = file.getFirstChild();
        PsiElement list = file.getLastChild();

        // The list is the file's last child; a newline and then the task-2 item go after its last
        // item, giving "- task-1: A\n- task-2: B".
        new InsertIntoElementAction(false, list, MarkdownPsiElementFactory.createNewLine(project),
            MarkdownElementFactory.createListItem(project, "task-2: B")).run();
        // The header is the first child; a newline and a new one-item list go right after it,
        // ahead of the blank line that already separated the header from the old list.
        new InsertAroundElementAction(false, header, MarkdownPsiElementFactory.createNewLine(project),
            MarkdownElementFactory.createList(project, "task-3: C")).run();

        // Header, new newline, new list, the original blank line, then the extended list.
        assertEquals("## Done\n- task-3: C\n\n- task-1: A\n- task-2: B", file.getText());
    }
}
