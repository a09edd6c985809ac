/*
 * Stand-in for the IntelliJ Platform's VfsUtil: reads and writes a file's text as UTF-8.
 */
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;

public final class VfsUtil {
    private VfsUtil() {
    }

    public static void saveText(VirtualFile file, String text) throws IOException {
        Files.writeString(file.toNioPath(), text);
    }

    public static String loadText(VirtualFile file) throws IOException {
        return Files.readString(file.toNioPath());
    }
}
