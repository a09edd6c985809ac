/*
 * Swaps a PSI element for a replacement in a Runnable, logging an IllegalStateException as a
 * warning.
 */
package com.solletro.update.actions;

import com.intellij.psi.PsiElement;
import com.solletro.common.PluginLogger;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ReplaceElementAction implements Runnable {

	private PsiElement target;
	private PsiElement replacement;
	
	@Override
	public void run() {
		try {
			target.replace(replacement);
		} catch(IllegalStateException e) {
			PluginLogger.logWarn("Cannot replace characters in task description file", e);
		}
	}
}
