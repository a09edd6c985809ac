/*
 * Stand-in for the IntelliJ Platform's Project: a project is its base directory. It is disposed
 * through Disposer, which first disposes whatever was registered under it.
 */
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;

import java.nio.file.Path;

public class Project implements Disposable {
    private final Path baseDir;
    private volatile boolean disposed;

    public Project(Path baseDir) {
        this.baseDir = baseDir.toAbsolutePath().normalize();
    }

    public String getName() {
        return baseDir.getFileName().toString();
    }

    public String getBasePath() {
        return baseDir.toString();
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
