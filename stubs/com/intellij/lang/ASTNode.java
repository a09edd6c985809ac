/*
 * Stand-in for the IntelliJ Platform's ASTNode: the tree node behind a PSI element. Here every
 * element is its own node.
 */
package com.intellij.lang;

import com.intellij.psi.PsiElement;

public interface ASTNode {
    PsiElement getPsi();
}
