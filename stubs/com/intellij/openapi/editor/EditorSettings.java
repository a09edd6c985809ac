/*
 * Stand-in for the IntelliJ Platform's EditorSettings: soft wraps switch the text area's line
 * wrapping at word boundaries; the gutter, caret and scrolling settings change nothing, as a text
 * area has no gutter.
 */
package com.intellij.openapi.editor;

import javax.swing.JTextArea;

public class EditorSettings {
    private final JTextArea textArea;

    EditorSettings(JTextArea textArea) {
        this.textArea = textArea;
    }

    public void setUseSoftWraps(boolean use) {
        textArea.setLineWrap(use);
        textArea.setWrapStyleWord(use);
    }

    public void setLineNumbersShown(boolean shown) {
    }

    public void setLineMarkerAreaShown(boolean shown) {
    }

    public void setGutterIconsShown(boolean shown) {
    }

    public void setLineCursorWidth(int width) {
    }

    public void setRefrainFromScrolling(boolean refrain) {
    }
}
