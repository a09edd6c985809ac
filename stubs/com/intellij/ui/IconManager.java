/*
 * Stand-in for the IntelliJ Platform's IconManager: checks that an icon resource exists and gives
 * a blank 16x16 icon for it, since SVG is not decoded here. A missing resource is an error.
 */
package com.intellij.ui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconManager {
    private static final IconManager INSTANCE = new IconManager();

    private IconManager() {
    }

    public static IconManager getInstance() {
        return INSTANCE;
    }

    /**
     * The path is resolved by aClass.getResource, so a leading slash makes it absolute.
     */
    public Icon getIcon(String path, Class<?> aClass) {
        if (aClass.getResource(path) == null) {
            throw new IllegalStateException("Icon resource not found: " + path);
        }
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
