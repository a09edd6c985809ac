/*
 * Stand-in for the IntelliJ Platform's PopupBorder: its Factory makes the one-pixel coloured line
 * drawn around popups.
 */
package com.intellij.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class PopupBorder {
    private PopupBorder() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static Border createColored(Color color) {
            return BorderFactory.createLineBorder(color);
        }
    }
}
