/*
 * Stand-in for the IntelliJ Platform's IdeBorderFactory: makes SideBorders in the look and feel's
 * separator colour.
 */
package com.intellij.ui;

import java.awt.Color;

import javax.swing.UIManager;

public final class IdeBorderFactory {
    private IdeBorderFactory() {
    }

    /**
     * The sides are a mask of SideBorder's constants, such as SideBorder.TOP | SideBorder.BOTTOM.
     */
    public static SideBorder createBorder(int sides) {
        Color color = UIManager.getColor("Separator.foreground");
        return new SideBorder(color != null ? color : Color.LIGHT_GRAY, sides);
    }
}
