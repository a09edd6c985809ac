/*
 * Stand-in for the IntelliJ Platform's LanguageFileType: a file type written in one language.
 */
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public class LanguageFileType {
    private final Language language;

    public LanguageFileType(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }
}
