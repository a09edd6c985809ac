/*
 * Stand-in for the IntelliJ Platform's EditorFactory: makes documents and the text-area editors
 * that show them, and releases those editors.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public final class EditorFactory {
    private static final EditorFactory INSTANCE = new EditorFactory();

    private EditorFactory() {
    }

    public static EditorFactory getInstance() {
        return INSTANCE;
    }

    public Document createDocument(CharSequence text) {
        return new TextAreaDocument(text);
    }

    /**
     * The document must be one made by createDocument.
     */
    public Editor createEditor(Document document) {
        return createEditor(document, null);
    }

    public Editor createEditor(Document document, Project project) {
        return new TextAreaEditor((TextAreaDocument) document, project);
    }

    public void releaseEditor(Editor editor) {
        ((TextAreaEditor) editor).release();
    }
}
