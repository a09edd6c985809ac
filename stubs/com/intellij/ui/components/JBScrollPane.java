/*
 * Stand-in for the IntelliJ Platform's JBScrollPane: a JScrollPane whose vertical scroll bar moves
 * by a usable step per wheel notch or arrow click.
 */
package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {
    public JBScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        getVerticalScrollBar().setUnitIncrement(16);
    }

    /**
     * Swing's scroll bars are opaque, so here they keep their own column beside the view rather
     * than being drawn over it.
     */
    public void setOverlappingScrollBar(boolean overlapping) {
    }
}
