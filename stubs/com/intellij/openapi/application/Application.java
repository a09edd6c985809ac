/*
 * Stand-in for the IntelliJ Platform's Application: read and write actions run at once on the
 * calling thread, and invokeLater queues work on the Swing event dispatch thread.
 */
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import javax.swing.SwingUtilities;

public class Application {
    Application() {
    }

    public void runWriteAction(Runnable action) {
        action.run();
    }

    public <T> T runReadAction(Computable<T> computation) {
        return computation.compute();
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
