/*
 * Stand-in for the IntelliJ Platform's ContentFactory: wraps a component as tool window content.
 * The display name and lock flag are not kept.
 */
package com.intellij.ui.content;

import javax.swing.JComponent;

public final class ContentFactory {
    private static final ContentFactory instance = new ContentFactory();

    private ContentFactory() {
    }

    public static ContentFactory getInstance() {
        return instance;
    }

    public Content createContent(JComponent component, String displayName, boolean isLockable) {
        return new Content(component);
    }
}
