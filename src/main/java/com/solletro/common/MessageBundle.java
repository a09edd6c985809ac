/*
 * Looks up user-facing text in the "messages" resource bundle, which is loaded once at class
 * initialization, and caches each result per key. A missing key yields a placeholder string, which
 * is also cached, instead of throwing. A null key throws, because ConcurrentHashMap rejects null
 * keys.
 */
package com.solletro.common;

import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class MessageBundle {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("messages");
    private static final ConcurrentMap<String, String> cache = new ConcurrentHashMap<>();

    private MessageBundle() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static String getMessage(String key) {
        return cache.computeIfAbsent(key, k -> {
            try {
                return bundle.getString(k);
            } catch (Exception e) {
                return "Missing message for key: " + k;
            }
        });
    }

}
