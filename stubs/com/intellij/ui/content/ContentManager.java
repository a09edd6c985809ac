/*
 * Stand-in for the IntelliJ Platform's ContentManager: puts each added content in the center of
 * the tool window's panel.
 */
package com.intellij.ui.content;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class ContentManager {
    private final JPanel panel;

    public ContentManager(JPanel panel) {
        this.panel = panel;
    }

    public void addContent(Content content) {
        panel.add(content.getComponent(), BorderLayout.CENTER);
        panel.revalidate();
    }
}
