/*
 * Stand-in for the IntelliJ Platform's Document: editable text that tells its listeners about
 * every change.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;

public interface Document {
    String getText();

    void setText(CharSequence text);

    void addDocumentListener(DocumentListener listener);
}
