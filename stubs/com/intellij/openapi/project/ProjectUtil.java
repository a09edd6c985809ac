/*
 * Stand-in for the IntelliJ Platform's ProjectUtil: finds the project's root directory.
 */
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public final class ProjectUtil {
    private ProjectUtil() {
    }

    /**
     * The base directory of the project, or null when it does not exist.
     */
    public static VirtualFile guessProjectDir(Project project) {
        VirtualFile dir = new VirtualFile(Path.of(project.getBasePath()));
        return dir.isDirectory() ? dir : null;
    }
}
