/*
 * Stand-in for the IntelliJ Platform's Logger: writes to the java.util.logging logger of the same
 * category, with debug at FINE and error at SEVERE.
 */
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

/**
 * Logged errors here only reach java.util.logging at SEVERE, unlike the IntelliJ Platform's
 * Logger, which also reports them through the IDE's error reporting.
 */
public final class Logger {
    private final java.util.logging.Logger delegate;

    private Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getInstance(String category) {
        return new Logger(java.util.logging.Logger.getLogger(category));
    }

    public void debug(String message) {
        delegate.log(Level.FINE, message);
    }

    public void debug(String message, Throwable t) {
        delegate.log(Level.FINE, message, t);
    }

    public void info(String message) {
        delegate.log(Level.INFO, message);
    }

    public void info(String message, Throwable t) {
        delegate.log(Level.INFO, message, t);
    }

    public void warn(String message) {
        delegate.log(Level.WARNING, message);
    }

    public void warn(String message, Throwable t) {
        delegate.log(Level.WARNING, message, t);
    }

    public void error(String message) {
        delegate.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable t) {
        delegate.log(Level.SEVERE, message, t);
    }
}
