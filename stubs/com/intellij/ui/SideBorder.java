/*
 * Stand-in for the IntelliJ Platform's SideBorder: a border that draws a one-pixel line on each
 * side named in a bit mask of LEFT, TOP, RIGHT and BOTTOM.
 */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class SideBorder implements Border {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;

    private final Color color;
    private final int sides;

    public SideBorder(Color color, int sides) {
        this.color = color;
        this.sides = sides;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(color);
        if ((sides & LEFT) != 0) {
            g.fillRect(x, y, 1, height);
        }
        if ((sides & TOP) != 0) {
            g.fillRect(x, y, width, 1);
        }
        if ((sides & RIGHT) != 0) {
            g.fillRect(x + width - 1, y, 1, height);
        }
        if ((sides & BOTTOM) != 0) {
            g.fillRect(x, y + height - 1, width, 1);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets((sides & TOP) != 0 ? 1 : 0, (sides & LEFT) != 0 ? 1 : 0,
                (sides & BOTTOM) != 0 ? 1 : 0, (sides & RIGHT) != 0 ? 1 : 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }
}
