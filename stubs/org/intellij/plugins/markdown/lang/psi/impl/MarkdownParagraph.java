/*
 * Stand-in for the Markdown plugin's MarkdownParagraph: a paragraph.
 */
package org.intellij.plugins.markdown.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiElementBase;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;

/**
 * Markdown paragraph element built from a project alone, passing null as the second argument to
 * its base constructor.
 */
public class MarkdownParagraph extends PsiElementBase implements MarkdownPsiElement {
    public MarkdownParagraph(Project project) {
        super(project, null);
    }
}
