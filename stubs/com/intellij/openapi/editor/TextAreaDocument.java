/*
 * Stand-in for the IntelliJ Platform's document implementation behind Document and DocumentEx: a
 * Swing PlainDocument that a JTextArea edits directly, each insert and remove reported to the
 * DocumentListeners.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.DocumentEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class TextAreaDocument implements DocumentEx {
    final PlainDocument swingDocument = new PlainDocument();
    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set while setText swaps the text, so its remove and insert are reported as one change.
     */
    private boolean replacing;

    TextAreaDocument(CharSequence text) {
        setText(text);
        swingDocument.addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                if (!replacing) {
                    fireChanged();
                }
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                if (!replacing) {
                    fireChanged();
                }
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                // Attribute changes leave the text as it was.
            }
        });
    }

    @Override
    public String getText() {
        try {
            return swingDocument.getText(0, swingDocument.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setText(CharSequence text) {
        replacing = true;
        try {
            swingDocument.replace(0, swingDocument.getLength(), text.toString(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            replacing = false;
        }
        fireChanged();
    }

    @Override
    public void addDocumentListener(DocumentListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        DocumentEvent event = new DocumentEvent(this);
        for (DocumentListener listener : listeners) {
            listener.documentChanged(event);
        }
    }
}
