/*
 * Inserts PSI elements as siblings of an anchor in a Runnable, placing them either directly before
 * or directly after it under the same parent.
 */
package com.solletro.update.actions;

import com.intellij.psi.PsiElement;
import com.solletro.common.PluginLogger;

import java.util.Arrays;

public class InsertAroundElementAction implements Runnable {
	private final boolean atStart;
	private PsiElement anchor;
	private PsiElement[] elements;
	
	public InsertAroundElementAction(boolean atStart, PsiElement anchor, PsiElement... elements) {
		this.anchor = anchor;
		this.elements = elements;
		this.atStart = atStart;
	}

	@Override
	public void run() {
		try {
			PsiElement parent = anchor.getParent();
			if (atStart) {
				// Every element is added before the anchor itself, so they end up in the given
				// order ahead of it.
				Arrays.stream(elements).forEachOrdered((elm) -> parent.addBefore(elm, anchor));
			} else {
				// Each element goes directly after the anchor, so they are added last to first to
				// end up in the given order behind it.
				for (int i = elements.length - 1; i >= 0; i--) {
					parent.addAfter(elements[i], anchor);
				}
			}
			
		} catch(IllegalStateException e) {
			PluginLogger.logWarn("Cannot add characters to task description file", e);
		}
	}
}
