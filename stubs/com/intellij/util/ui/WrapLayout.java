/*
 * Stand-in for the IntelliJ Platform's WrapLayout: a FlowLayout whose preferred size wraps the
 * components into rows at the available width, so a panel of cards grows downward. With
 * fillWidth set, the components of each row are widened to fill it.
 */
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class WrapLayout extends FlowLayout {
    private boolean fillWidth;
    /**
     * The width the last preferred size was reckoned at.
     */
    private int sizedAtWidth = -1;

    public WrapLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    public void setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            sizedAtWidth = wrapWidth(target);
            return arrange(target, sizedAtWidth, false);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            arrange(target, target.getWidth(), true);
            // The preferred height was reckoned at another width (at first at none), so the
            // parent lays out again, now with the height these rows need.
            if (wrapWidth(target) != sizedAtWidth) {
                SwingUtilities.invokeLater(target::revalidate);
            }
        }
    }

    /**
     * Inside a scroll pane the rows wrap at the viewport's width, since the view itself is never
     * narrower than its preferred size.
     */
    private static int wrapWidth(Container target) {
        Container parent = target.getParent();
        int width = parent instanceof JViewport ? parent.getWidth() : target.getWidth();
        return width > 0 ? width : Integer.MAX_VALUE;
    }

    private Dimension arrange(Container target, int width, boolean place) {
        Insets insets = target.getInsets();
        int hgap = getHgap();
        int vgap = getVgap();
        int space = width - insets.left - insets.right - 2 * hgap;

        // A component wider than the space still gets a row of its own.
        List<List<Component>> rows = new ArrayList<>();
        List<Component> row = null;
        int rowWidth = 0;
        for (Component c : target.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            int w = c.getPreferredSize().width;
            if (row == null || rowWidth + hgap + w > space) {
                row = new ArrayList<>();
                rows.add(row);
                rowWidth = w;
            } else {
                rowWidth += hgap + w;
            }
            row.add(c);
        }

        int y = insets.top + vgap;
        int widest = 0;
        for (List<Component> r : rows) {
            int w = -hgap;
            int h = 0;
            for (Component c : r) {
                Dimension d = c.getPreferredSize();
                w += hgap + d.width;
                h = Math.max(h, d.height);
            }
            widest = Math.max(widest, w);
            if (place) {
                placeRow(r, insets.left + hgap, y, Math.max(0, space - w), h);
            }
            y += h + vgap;
        }
        return new Dimension(insets.left + insets.right + 2 * hgap + widest, y + insets.bottom);
    }

    private void placeRow(List<Component> row, int x, int y, int free, int height) {
        int extra = 0;
        if (fillWidth) {
            extra = free / row.size();
        } else if (getAlignment() == CENTER) {
            x += free / 2;
        } else if (getAlignment() == RIGHT || getAlignment() == TRAILING) {
            x += free;
        }
        for (Component c : row) {
            Dimension d = c.getPreferredSize();
            c.setBounds(x, y + (height - d.height) / 2, d.width + extra, d.height);
            x += d.width + extra + getHgap();
        }
    }
}
