/*
 * Inserts PSI elements as children of an anchor in a Runnable, placing them either before its
 * first child or after its last child.
 */
package com.solletro.update.actions;

import com.intellij.psi.PsiElement;
import com.solletro.common.PluginLogger;

import java.util.Arrays;

public class InsertIntoElementAction implements Runnable {
	private final boolean atStart;
	private PsiElement anchor;
	private PsiElement[] elements;
	
	public InsertIntoElementAction(boolean atStart, PsiElement anchor, PsiElement... elements) {
		this.anchor = anchor;
		this.elements = elements;
		this.atStart = atStart;
	}

	@Override
	public void run() {
		try {
			// The reference child depends on direction: the first child for insertion at the
			// start, the last child otherwise.
			PsiElement key = atStart ? anchor.getFirstChild() : anchor.getLastChild();
			if (key != null) {
				if (atStart) {
					// Each element goes directly before the same first child, so the given order
					// is kept ahead of the existing content.
					Arrays.stream(elements).forEachOrdered((elm) -> anchor.addBefore(elm, key));
				} else {
					// Each element goes directly after the same last child, so they are added last
					// to first to keep the given order.
					for (int i = elements.length - 1; i >= 0; i--) {
						anchor.addAfter(elements[i], key);
					}
				}
			} else {
				// An anchor with no children simply gets the elements appended in the given order.
				Arrays.stream(elements).forEachOrdered((elm) -> anchor.add(elm));
			}
		} catch(IllegalStateException e) {
			PluginLogger.logWarn("Cannot add characters to task description file", e);
		}
	}
}
