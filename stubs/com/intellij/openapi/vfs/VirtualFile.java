/*
 * Stand-in for the IntelliJ Platform's VirtualFile: a file or directory on disk, reached through
 * java.nio.
 */
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Every call reads the disk directly, unlike the platform's VirtualFile, which answers from its
 * cached virtual file system until refreshed.
 */
public class VirtualFile {
    private final Path path;

    public VirtualFile(Path path) {
        this.path = path.toAbsolutePath().normalize();
    }

    public String getName() {
        return path.getFileName().toString();
    }

    public Path toNioPath() {
        return path;
    }

    public boolean exists() {
        return Files.exists(path);
    }

    public boolean isDirectory() {
        return Files.isDirectory(path);
    }

    /**
     * The direct child of that name, or null when there is none.
     */
    public VirtualFile findChild(String name) {
        Path child = path.resolve(name);
        return Files.exists(child) ? new VirtualFile(child) : null;
    }

    public VirtualFile[] getChildren() {
        if (!isDirectory()) {
            return new VirtualFile[0];
        }
        try (Stream<Path> list = Files.list(path)) {
            return list.sorted().map(VirtualFile::new).toArray(VirtualFile[]::new);
        } catch (IOException e) {
            return new VirtualFile[0];
        }
    }

    /**
     * The requestor is ignored here; the platform passes it on to its file events.
     */
    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
        return new VirtualFile(Files.createDirectory(path.resolve(name)));
    }

    public VirtualFile createChildData(Object requestor, String name) throws IOException {
        return new VirtualFile(Files.createFile(path.resolve(name)));
    }

    public void delete(Object requestor) throws IOException {
        Files.delete(path);
    }
}
