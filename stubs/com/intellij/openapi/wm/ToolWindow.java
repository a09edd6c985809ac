/*
 * Stand-in for the IntelliJ Platform's ToolWindow: a panel whose center shows the content added
 * through its ContentManager.
 */
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ToolWindow {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final ContentManager contentManager = new ContentManager(panel);

    public JComponent getComponent() {
        return panel;
    }

    public ContentManager getContentManager() {
        return contentManager;
    }
}
