/*
 * Stand-in for the IntelliJ Platform's JBUI: factories for insets, borders and theme colours.
 * Sizes are used as given, without HiDPI scaling.
 */
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class JBUI {
    private JBUI() {
    }

    public static Insets insets(int topBottom, int leftRight) {
        return new Insets(topBottom, leftRight, topBottom, leftRight);
    }

    public static Insets insetsRight(int right) {
        return new Insets(0, 0, 0, right);
    }

    public static Insets emptyInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public static final class Borders {
        private Borders() {
        }

        public static Border empty() {
            return BorderFactory.createEmptyBorder();
        }

        public static Border empty(int topBottom, int leftRight) {
            return BorderFactory.createEmptyBorder(topBottom, leftRight, topBottom, leftRight);
        }

        /**
         * Nests the borders, the first one outermost.
         */
        public static Border compound(Border... borders) {
            Border result = borders[borders.length - 1];
            for (int i = borders.length - 2; i >= 0; i--) {
                result = BorderFactory.createCompoundBorder(borders[i], result);
            }
            return result;
        }
    }

    public static final class CurrentTheme {
        private CurrentTheme() {
        }

        public static final class Popup {
            private Popup() {
            }

            /**
             * The colour comes from the look and feel's control shadow keys, whereas the platform
             * takes the popup border colours from the current theme.
             */
            public static Color borderColor(boolean active) {
                Color color = UIManager.getColor(active ? "controlDkShadow" : "controlShadow");
                return color != null ? color : Color.GRAY;
            }
        }
    }
}
