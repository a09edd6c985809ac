/*
 * Stand-in for the IntelliJ Platform's SoftWrapsEditorCustomization: ENABLED turns on soft wraps,
 * so long lines wrap at the editor's width.
 */
package com.intellij.ui;

import com.intellij.openapi.editor.ex.EditorEx;

public final class SoftWrapsEditorCustomization implements EditorCustomization {
    public static final SoftWrapsEditorCustomization ENABLED = new SoftWrapsEditorCustomization();

    private SoftWrapsEditorCustomization() {
    }

    @Override
    public void customize(EditorEx editor) {
        editor.getSettings().setUseSoftWraps(true);
    }
}
