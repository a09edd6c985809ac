/*
 * Stand-in for the IntelliJ Platform's EditorEx: an Editor that also gives access to its settings,
 * scroll pane, text component and colour scheme.
 */
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public interface EditorEx extends Editor {
    @Override
    DocumentEx getDocument();

    void setOneLineMode(boolean oneLineMode);

    EditorSettings getSettings();

    JScrollPane getScrollPane();

    JComponent getContentComponent();

    EditorColorsScheme getColorsScheme();
}
