/*
 * Stand-in for the IntelliJ Platform's ContentManager: keeps a tool window's contents and puts each
 * added one in the center of the tool window's panel.
 */
package com.intellij.ui.content;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ContentManager {
    private final JPanel panel;
    private final List<Content> contents = new ArrayList<>();

    public ContentManager(JPanel panel) {
        this.panel = panel;
    }

    public void addContent(Content content) {
        contents.add(content);
        panel.add(content.getComponent(), BorderLayout.CENTER);
        panel.revalidate();
    }

    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }
}
