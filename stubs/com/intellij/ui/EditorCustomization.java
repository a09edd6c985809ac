/*
 * Stand-in for the IntelliJ Platform's EditorCustomization: one change applied to an editor when
 * an EditorTextField is made.
 */
package com.intellij.ui;

import com.intellij.openapi.editor.ex.EditorEx;

public interface EditorCustomization {
    void customize(EditorEx editor);
}
