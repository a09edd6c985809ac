/*
 * Stand-in for the Markdown plugin's MarkdownHeader: a heading with its level.
 */
package org.intellij.plugins.markdown.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiElementBase;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;

public class MarkdownHeader extends PsiElementBase implements MarkdownPsiElement {
    private final int level;

    public MarkdownHeader(Project project, int level) {
        super(project, null);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The heading's text without its '#' marks or underline, trimmed.
     */
    public String getName() {
        return getText().replaceFirst("^\\s*#+", "").replaceFirst("\\n[=-]+\\s*$", "").trim();
    }
}
