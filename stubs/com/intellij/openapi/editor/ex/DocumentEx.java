/*
 * Stand-in for the IntelliJ Platform's DocumentEx: the document type an EditorEx exposes; it adds
 * nothing to Document here.
 */
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;

public interface DocumentEx extends Document {
}
