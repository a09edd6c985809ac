/*
 * Stand-in for the IntelliJ Platform's EditorSettings: soft wraps switch the text area's line
 * wrapping at word boundaries; the gutter and caret settings are only kept, as a text area has no
 * gutter.
 */
package com.intellij.openapi.editor;

import javax.swing.JTextArea;

public class EditorSettings {
    private final JTextArea textArea;
    private boolean lineNumbersShown;
    private boolean lineMarkerAreaShown;
    private boolean gutterIconsShown;
    private int lineCursorWidth;
    private boolean refrainFromScrolling;

    EditorSettings(JTextArea textArea) {
        this.textArea = textArea;
    }

    public void setUseSoftWraps(boolean use) {
        textArea.setLineWrap(use);
        textArea.setWrapStyleWord(use);
    }

    public void setLineNumbersShown(boolean shown) {
        lineNumbersShown = shown;
    }

    public void setLineMarkerAreaShown(boolean shown) {
        lineMarkerAreaShown = shown;
    }

    public void setGutterIconsShown(boolean shown) {
        gutterIconsShown = shown;
    }

    public void setLineCursorWidth(int width) {
        lineCursorWidth = width;
    }

    public void setRefrainFromScrolling(boolean refrain) {
        refrainFromScrolling = refrain;
    }
}
