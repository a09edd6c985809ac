/*
 * Stand-in for the IntelliJ Platform's AdditionalPageAtBottomEditorCustomization: DISABLED keeps
 * the editor from scrolling a page past the end of the text, which a text area never does, so it
 * changes nothing here.
 */
package com.intellij.ui;

import com.intellij.openapi.editor.ex.EditorEx;

public final class AdditionalPageAtBottomEditorCustomization implements EditorCustomization {
    public static final AdditionalPageAtBottomEditorCustomization DISABLED =
            new AdditionalPageAtBottomEditorCustomization();

    private AdditionalPageAtBottomEditorCustomization() {
    }

    @Override
    public void customize(EditorEx editor) {
    }
}
