/*
 * Stand-in for the IntelliJ Platform's EditorTextFieldProvider: makes EditorTextFields with the
 * given customizations applied. Every language is edited as plain text.
 */
package com.intellij.ui;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public final class EditorTextFieldProvider {
    private static final EditorTextFieldProvider INSTANCE = new EditorTextFieldProvider();

    private EditorTextFieldProvider() {
    }

    public static EditorTextFieldProvider getInstance() {
        return INSTANCE;
    }

    public EditorTextField getEditorField(Language language, Project project,
                                          Iterable<EditorCustomization> customizations) {
        return new EditorTextField(project, customizations);
    }
}
