/*
 * Stand-in for the IntelliJ Platform's EditorTextField: a panel holding a text-area editor, with
 * a grey placeholder drawn over it while the text is empty.
 */
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.LayerUI;
import javax.swing.text.JTextComponent;

public class EditorTextField extends JPanel {
    private final EditorEx editor;
    private final JLayer<JComponent> layer;
    private String placeholder;
    private boolean showPlaceholderWhenFocused;

    /**
     * The customizations are applied once, after the field has its look and feel's font.
     */
    EditorTextField(Project project, Iterable<EditorCustomization> customizations) {
        super(new BorderLayout());
        EditorFactory factory = EditorFactory.getInstance();
        // The editor is made here, once, and is never released, whereas the platform's
        // EditorTextField creates its editor when the field is added to a showing hierarchy and
        // releases it when the field is removed.
        editor = (EditorEx) factory.createEditor(factory.createDocument(""), project);
        setFontInheritedFromLAF(true);
        for (EditorCustomization customization : customizations) {
            customization.customize(editor);
        }
        layer = new JLayer<>(editor.getComponent(), new PlaceholderUI());
        // The placeholder spans more than the area Swing repaints after an edit or a focus change.
        editor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                layer.repaint();
            }
        });
        editor.getContentComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                layer.repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                layer.repaint();
            }
        });
        add(layer, BorderLayout.CENTER);
    }

    public Document getDocument() {
        return editor.getDocument();
    }

    public void setText(String text) {
        editor.getDocument().setText(text);
    }

    public String getText() {
        return editor.getDocument().getText();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        layer.repaint();
    }

    public void setShowPlaceholderWhenFocused(boolean show) {
        this.showPlaceholderWhenFocused = show;
        layer.repaint();
    }

    /**
     * Uses the look and feel's text field font, or else the global editor font.
     */
    public void setFontInheritedFromLAF(boolean inherited) {
        editor.getContentComponent().setFont(
                inherited ? UIManager.getFont("TextField.font") : EditorFontType.getGlobalPlainFont());
    }

    private final class PlaceholderUI extends LayerUI<JComponent> {
        @Override
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            JTextComponent text = (JTextComponent) editor.getContentComponent();
            boolean hidden = placeholder == null || text.getDocument().getLength() > 0
                    || (text.isFocusOwner() && !showPlaceholderWhenFocused);
            if (!hidden) {
                Insets insets = text.getInsets();
                Point at = SwingUtilities.convertPoint(text, insets.left, insets.top, c);
                g.setFont(text.getFont());
                g.setColor(text.getDisabledTextColor());
                g.drawString(placeholder, at.x, at.y + g.getFontMetrics().getAscent());
            }
        }
    }
}
