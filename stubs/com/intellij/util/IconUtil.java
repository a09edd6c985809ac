/*
 * Stand-in for the IntelliJ Platform's IconUtil: scales an icon by painting the original through
 * a scaled Graphics.
 */
package com.intellij.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public final class IconUtil {
    private IconUtil() {
    }

    /**
     * The ancestor is ignored here, whereas the platform reads the scale context from it.
     */
    public static Icon scale(Icon icon, Component ancestor, float scale) {
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create();
                try {
                    g2.translate(x, y);
                    g2.scale(scale, scale);
                    icon.paintIcon(c, g2, 0, 0);
                } finally {
                    g2.dispose();
                }
            }

            @Override
            public int getIconWidth() {
                return Math.round(icon.getIconWidth() * scale);
            }

            @Override
            public int getIconHeight() {
                return Math.round(icon.getIconHeight() * scale);
            }
        };
    }
}
