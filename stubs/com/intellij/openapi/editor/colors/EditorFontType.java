/*
 * Stand-in for the IntelliJ Platform's EditorFontType: the four styles of the editor font, and the
 * global scheme's plain font.
 */
package com.intellij.openapi.editor.colors;

import java.awt.Font;

public enum EditorFontType {
    // Declared in the order of Font's style values: PLAIN 0, BOLD 1, ITALIC 2, BOLD | ITALIC 3.
    PLAIN, BOLD, ITALIC, BOLD_ITALIC;

    public static Font getGlobalPlainFont() {
        return EditorColorsManager.getInstance().getGlobalScheme().getFont(PLAIN);
    }
}
