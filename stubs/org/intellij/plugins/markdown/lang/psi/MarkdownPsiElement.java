/*
 * Stand-in for the Markdown plugin's MarkdownPsiElement: the type of the Markdown PSI elements.
 */
package org.intellij.plugins.markdown.lang.psi;

import com.intellij.psi.PsiElement;

public interface MarkdownPsiElement extends PsiElement {
}
