/*
 * Stand-in for the IntelliJ Platform's JBScrollPane: a JScrollPane whose vertical scroll bar moves
 * by a usable step per wheel notch or arrow click, and whose view fits the viewport's width when
 * there is no horizontal scroll bar.
 */
package com.intellij.ui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ViewportLayout;

public class JBScrollPane extends JScrollPane {
    public JBScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        getVerticalScrollBar().setUnitIncrement(16);
        if (hsbPolicy == HORIZONTAL_SCROLLBAR_NEVER) {
            // With no horizontal scroll bar the view gets the viewport's width.
            getViewport().setLayout(new ViewportLayout() {
                @Override
                public void layoutContainer(Container parent) {
                    super.layoutContainer(parent);
                    JViewport viewport = (JViewport) parent;
                    Dimension extent = viewport.getExtentSize();
                    Component view = viewport.getView();
                    view.setSize(extent.width, Math.max(view.getPreferredSize().height, extent.height));
                }
            });
        }
    }

    /**
     * Swing's scroll bars are opaque, so here they keep their own column beside the view rather
     * than being drawn over it.
     */
    public void setOverlappingScrollBar(boolean overlapping) {
    }
}
