/*
 * Stand-in for the IntelliJ Platform's EditorColorsScheme: the editor font's name and size, and
 * the font for each style.
 */
package com.intellij.openapi.editor.colors;

import java.awt.Font;

public interface EditorColorsScheme {
    Font getFont(EditorFontType fontType);

    void setEditorFontName(String fontName);

    void setEditorFontSize(int fontSize);
}
