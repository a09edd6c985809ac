/*
 * Stand-in for the IntelliJ Platform's FileTypes: the plain-text file type.
 */
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public final class FileTypes {
    public static final LanguageFileType PLAIN_TEXT = new LanguageFileType(new Language());

    private FileTypes() {
    }
}
