/*
 * Stand-in for the IntelliJ Platform's PsiManager: parses a file afresh from disk on every
 * findFile. Every file is read as Markdown, the only language the plugin reads.
 */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

import org.intellij.plugins.markdown.lang.psi.impl.MarkdownFile;

public final class PsiManager {
    private final Project project;

    private PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return new PsiManager(project);
    }

    /**
     * Null when the file is missing, is a directory or cannot be read.
     */
    public PsiFile findFile(VirtualFile file) {
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        try {
            return MarkdownFile.parse(project, VfsUtil.loadText(file), file);
        } catch (IOException e) {
            return null;
        }
    }
}
