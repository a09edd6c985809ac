/*
 * Deletes a PSI element from the tree in a Runnable, removing its first child's node first and
 * then the element's own node from its parent.
 */
package com.solletro.update.actions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.solletro.common.PluginLogger;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class DeleteCharactersAction implements Runnable {
	private PsiElement element;
	
	@Override
	public void run() {
		// Any failure is logged as a warning instead of propagating. That includes an element with
		// no first child or no parent, which fails on the null dereference.
		try {
			// remove the first child, then the element itself
			CodeEditUtil.removeChild(element.getNode(), element.getFirstChild().getNode());
			CodeEditUtil.removeChild(element.getParent().getNode(), element.getNode());
		} catch(Throwable e) {
			// catches a lot of problems besides IllegalStateException
			PluginLogger.logWarn("Cannot delete characters from task description file", e);
		}
	}
}
