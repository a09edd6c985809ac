/*
 * Stand-in for the IntelliJ Platform's Editor: a component that shows and edits a Document, and
 * the project it belongs to (null when none).
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public interface Editor {
    JComponent getComponent();

    Document getDocument();

    Project getProject();
}
