/*
 * Stand-in for the IntelliJ Platform's RelativeFont: derives a font scaled relative to a given
 * one; TINY is markedly smaller.
 */
package com.intellij.ui;

import java.awt.Font;

public final class RelativeFont {
    public static final RelativeFont TINY = new RelativeFont(0.8f);

    private final float scale;

    private RelativeFont(float scale) {
        this.scale = scale;
    }

    public Font derive(Font font) {
        return font.deriveFont(font.getSize2D() * scale);
    }
}
