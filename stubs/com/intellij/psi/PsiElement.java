/*
 * Stand-in for the IntelliJ Platform's PsiElement: a node of a parsed file's live tree, which the
 * add, replace and remove operations change in place.
 */
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;

public interface PsiElement {
    Project getProject();

    /**
     * The composite children only; leaf tokens such as line breaks are reached through
     * getFirstChild, getLastChild and getNextSibling.
     */
    PsiElement[] getChildren();

    PsiElement getParent();

    PsiElement getFirstChild();

    PsiElement getLastChild();

    PsiElement getNextSibling();

    /**
     * The exact source text of the element.
     */
    String getText();

    ASTNode getNode();

    void accept(PsiElementVisitor visitor);

    PsiElement add(PsiElement element);

    PsiElement addBefore(PsiElement element, PsiElement anchor);

    PsiElement addAfter(PsiElement element, PsiElement anchor);

    PsiElement replace(PsiElement newElement);

    /**
     * A detached copy of the element and its children.
     */
    PsiElement copy();
}
