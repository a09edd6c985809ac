/*
 * Stand-in for the IntelliJ Platform's editor implementation behind Editor and EditorEx: a
 * JTextArea in a JScrollPane, editing a TextAreaDocument. Its colour scheme sets the text area's
 * font.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.PlainDocument;

final class TextAreaEditor implements EditorEx {
    private final TextAreaDocument document;
    private final Project project;
    private final JTextArea textArea;
    private final JScrollPane scrollPane;
    private final EditorSettings settings;
    private final EditorColorsScheme colorsScheme = new TextAreaScheme();

    TextAreaEditor(TextAreaDocument document, Project project) {
        this.document = document;
        this.project = project;
        textArea = new JTextArea(document.swingDocument);
        textArea.setFont(EditorFontType.getGlobalPlainFont());
        scrollPane = new JScrollPane(textArea);
        settings = new EditorSettings(textArea);
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public DocumentEx getDocument() {
        return document;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * In one-line mode the document turns typed or pasted line breaks into spaces.
     */
    @Override
    public void setOneLineMode(boolean oneLineMode) {
        document.swingDocument.putProperty("filterNewlines", oneLineMode);
    }

    @Override
    public EditorSettings getSettings() {
        return settings;
    }

    @Override
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    @Override
    public JComponent getContentComponent() {
        return textArea;
    }

    @Override
    public EditorColorsScheme getColorsScheme() {
        return colorsScheme;
    }

    /**
     * Detaches the text area from the document, so the document no longer holds the component.
     */
    void release() {
        textArea.setDocument(new PlainDocument());
    }

    private final class TextAreaScheme implements EditorColorsScheme {
        @Override
        public Font getFont(EditorFontType fontType) {
            // The constants are declared in the order of Font's style values.
            return textArea.getFont().deriveFont(fontType.ordinal());
        }

        @Override
        public void setEditorFontName(String fontName) {
            textArea.setFont(new Font(fontName, Font.PLAIN, textArea.getFont().getSize()));
        }

        @Override
        public void setEditorFontSize(int fontSize) {
            textArea.setFont(textArea.getFont().deriveFont((float) fontSize));
        }
    }
}
