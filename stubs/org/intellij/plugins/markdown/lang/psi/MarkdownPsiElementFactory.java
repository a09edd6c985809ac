/*
 * Stand-in for the Markdown plugin's MarkdownPsiElementFactory: makes detached elements, which can
 * then be added anywhere in a file's tree.
 */
package org.intellij.plugins.markdown.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;
import org.intellij.plugins.markdown.lang.psi.impl.MarkdownParagraph;

public final class MarkdownPsiElementFactory {
    private MarkdownPsiElementFactory() {
    }

    /**
     * A throw-away file parsed from the text, stored nowhere.
     */
    public static MarkdownFile createFile(Project project, String text) {
        return MarkdownFile.parse(project, text, null);
    }

    public static PsiElement createNewLine(Project project) {
        return createFile(project, "\n").getFirstChild();
    }

    public static MarkdownFile createNewLines(Project project, int count) {
        return createFile(project, "\n".repeat(count));
    }

    /**
     * A paragraph holding exactly the given text.
     */
    public static MarkdownPsiElement createTextElement(Project project, String text) {
        MarkdownParagraph paragraph = new MarkdownParagraph(project);
        paragraph.appendChild(new PsiElementBase(project, text));
        return paragraph;
    }
}
