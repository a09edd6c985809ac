/*
 * Stand-in for the IntelliJ Platform's PsiElementVisitor: accept hands the element to visitElement.
 */
package com.intellij.psi;

public abstract class PsiElementVisitor {
    public void visitElement(PsiElement element) {
    }
}
