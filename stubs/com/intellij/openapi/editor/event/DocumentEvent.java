/*
 * Stand-in for the IntelliJ Platform's DocumentEvent: names the document that changed, whose
 * whole new text can be read from it.
 */
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import java.util.EventObject;

public class DocumentEvent extends EventObject {
    public DocumentEvent(Document document) {
        super(document);
    }

    public Document getDocument() {
        return (Document) getSource();
    }
}
