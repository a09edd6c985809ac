/*
 * Lets a view place a given item, then redraw to show it.
 */
package com.solletro.ui.dnd;

public interface Reorderable<M> {

	void refresh();

	void accept(M item);
}
