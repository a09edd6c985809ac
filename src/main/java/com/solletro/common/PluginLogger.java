/*
 * Sends the plugin's log output at four levels, with or without an attached Throwable, through one
 * IntelliJ Logger under the category "#com.solletro". Every caller therefore logs under that
 * single category, which can be filtered or raised to debug level as one unit in the IDE.
 */
package com.solletro.common;

import com.intellij.openapi.diagnostic.Logger;

public final class PluginLogger {
    private static final Logger LOG = Logger.getInstance("#com.solletro");

    private PluginLogger() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void logWarn(String message) {
        LOG.warn(message);
    }

    public static void logError(String message) {
        LOG.error(message);
    }

    public static void logInfo(String message) {
        LOG.info(message);
    }

    public static void logDebug(String message) {
        // Debug messages appear only when debug logging is enabled for this category.
        LOG.debug(message);
    }

    public static void logWarn(String message, Throwable t) {
        LOG.warn(message, t);
    }

    public static void logError(String message, Throwable t) {
        LOG.error(message, t);
    }

    public static void logInfo(String message, Throwable t) {
        LOG.info(message, t);
    }

    public static void logDebug(String message, Throwable t) {
        LOG.debug(message, t);
    }
}
