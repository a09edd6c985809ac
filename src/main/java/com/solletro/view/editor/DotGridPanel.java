/*
 * Draws a panel whose background can be overlaid with a regular grid of filled dots. Calling
 * setDotsShown switches the grid on or off and repaints.
 */
package com.solletro.view.editor;

import com.solletro.view.TaskUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class DotGridPanel extends JPanel {

    /**
     * Distance in pixels between dot origins on both axes. It must be positive, because with zero
     * or less the painting loops never advance.
     */
    private final int spacing;
    private final int dotSize;

    private boolean dotsShown = false;

    public DotGridPanel(int dotSize, int spacing) {
        this.spacing = spacing;
        this.dotSize = dotSize;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Each dot's top-left corner sits on a multiple of spacing. For example, a width of 100
        // and a spacing of 20 gives x = 0, 20, 40, 60 and 80, so five columns.
        if(dotsShown) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(TaskUtils.brighterFocusedFillColor());

            // Draw evenly spaced dots on the panel background
            for (int x = 0; x < getWidth(); x += spacing) {
                for (int y = 0; y < getHeight(); y += spacing) {
                    g2d.fillOval(x, y, dotSize, dotSize);
                }
            }
        }
    }

    public void setDotsShown(boolean dotsShown) {
        this.dotsShown = dotsShown;
        repaint();
    }
}
