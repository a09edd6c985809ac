/*
 * Stand-in for the Markdown plugin's MarkdownListItem: a list item, holding its bullet and its paragraph.
 */
package org.intellij.plugins.markdown.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiElementBase;

import org.intellij.plugins.markdown.lang.psi.MarkdownPsiElement;

public class MarkdownListItem extends PsiElementBase implements MarkdownPsiElement {
    public MarkdownListItem(Project project) {
        super(project, null);
    }
}
