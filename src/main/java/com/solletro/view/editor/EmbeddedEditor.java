/*
 * Builds a multi-line IntelliJ editor over its own empty document, set up to look like a plain
 * text box. Soft wraps are on, and line numbers, gutter icons, marker area and row header are off.
 * The font is slightly smaller than the global editor font. Subclasses read and replace the
 * document text through the protected accessors.
 */
package com.solletro.view.editor;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.editor.ex.EditorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

public class EmbeddedEditor {

    private final JPanel panel;
    private final Editor editor;
    private final Document document;

    public EmbeddedEditor() {
        // Editors made by EditorFactory are not released automatically, so every instance needs a
        // matching dispose call.
        EditorFactory ef = EditorFactory.getInstance();
        document = ef.createDocument("");
        editor = ef.createEditor(document);
        EditorEx ex = (EditorEx) editor;
        ex.setOneLineMode(false);
        ex.getSettings().setUseSoftWraps(true);
        ex.getSettings().setLineNumbersShown(false);
        ex.getSettings().setLineMarkerAreaShown(false);
        ex.getSettings().setLineCursorWidth(0);
        ex.getSettings().setGutterIconsShown(false);
        ex.getScrollPane().setRowHeader(null);
        // The content component's minimum, maximum and preferred sizes are all pinned to a height
        // of 50 pixels with zero width.
        ex.getContentComponent().setMinimumSize(new Dimension(0,50));
        ex.getContentComponent().setMaximumSize(new Dimension(0,50));
        ex.getContentComponent().setPreferredSize(new Dimension(0,50));
        ex.getSettings().setRefrainFromScrolling(true);
        Font font = EditorFontType.getGlobalPlainFont();
        ex.getColorsScheme().setEditorFontName(font.getFontName());
        // Two points below the global plain font, so a 13-point global font gives 11 points here.
        ex.getColorsScheme().setEditorFontSize(font.getSize() - 2);
        panel = new JPanel(new BorderLayout());
        panel.add(editor.getComponent(), BorderLayout.CENTER);
    }


    public void dispose() {
        EditorFactory.getInstance().releaseEditor(editor);
    }

    protected void setText(String text) {
        // IntelliJ documents may only be changed under write access, so the replacement runs
        // inside a write action.
        WriteAction.run(() -> this.document.setText(text));
    }

    protected Document getDocument() {
        return this.document;
    }

    protected String getText() {
        return document.getText();
    }

    /**
     * Returns the editor's own component, not the surrounding panel.
     */
    public Component getComponent() {
        return editor.getComponent();
    }
}
