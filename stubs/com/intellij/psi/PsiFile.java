/*
 * Stand-in for the IntelliJ Platform's PsiFile: the root element of a parsed file. Added to
 * another tree, a file gives its children.
 */
package com.intellij.psi;

public interface PsiFile extends PsiElement {
}
