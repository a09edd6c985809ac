/*
 * Stand-in for the Markdown plugin's MarkdownList: a list, whose children are its items.
 */
package org.intellij.plugins.markdown.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiElementBase;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;

public class MarkdownList extends PsiElementBase implements MarkdownPsiElement {
    public MarkdownList(Project project) {
        super(project, null);
    }
}
