/*
 * Stand-in for the IntelliJ Platform's CodeEditUtil: removes a child node from its parent's tree.
 */
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.PsiElementBase;

public final class CodeEditUtil {
    private CodeEditUtil() {
    }

    public static void removeChild(ASTNode parent, ASTNode child) {
        ((PsiElementBase) parent.getPsi()).removeChild((PsiElementBase) child.getPsi());
    }
}
