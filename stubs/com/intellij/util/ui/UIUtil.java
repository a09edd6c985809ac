/*
 * Stand-in for the IntelliJ Platform's UIUtil: the light fill colour of focused or selected
 * items, taken from the look and feel when it defines one.
 */
package com.intellij.util.ui;

import java.awt.Color;

import javax.swing.UIManager;

public final class UIUtil {
    private static final Color DEFAULT_FOCUSED_FILL = new Color(0xD5E1F2);

    private UIUtil() {
    }

    public static Color getFocusedFillColor() {
        Color color = UIManager.getColor("Tree.selectionBackground");
        return color != null ? color : DEFAULT_FOCUSED_FILL;
    }
}
