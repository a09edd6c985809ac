/*
 * Stand-in for the IntelliJ Platform's EditorColorsManager: holds the global scheme, whose font
 * is a 13-point monospaced one.
 */
package com.intellij.openapi.editor.colors;

import java.awt.Font;

public final class EditorColorsManager {
    private static final EditorColorsManager INSTANCE = new EditorColorsManager();

    private final EditorColorsScheme globalScheme = new GlobalScheme();

    private EditorColorsManager() {
    }

    public static EditorColorsManager getInstance() {
        return INSTANCE;
    }

    public EditorColorsScheme getGlobalScheme() {
        return globalScheme;
    }

    private static final class GlobalScheme implements EditorColorsScheme {
        @Override
        public Font getFont(EditorFontType fontType) {
            // The constants are declared in the order of Font's style values.
            return new Font(Font.MONOSPACED, fontType.ordinal(), 13);
        }

        @Override
        public void setEditorFontName(String fontName) {
        }

        @Override
        public void setEditorFontSize(int fontSize) {
        }
    }
}
