/*
 * Sends all three Swing document notifications, insert, remove and attribute change, to one
 * onDocumentChanged callback.
 */
package com.solletro.view.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentChangeAdapter implements DocumentListener {
    @Override
    public void insertUpdate(DocumentEvent event) {
        onDocumentChanged(event);
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        onDocumentChanged(event);
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        onDocumentChanged(event);
    }

    /**
     * Runs for every kind of edit, so implementations usually reread the whole document.
     */
    public abstract void onDocumentChanged(DocumentEvent event);
}
