/*
 * Stand-in for the IntelliJ Platform's Language: the language a file type is edited in.
 */
package com.intellij.lang;

public class Language {
}
