/*
 * Stand-in for the IntelliJ Platform's PropertiesComponent: string settings kept in memory for as
 * long as the process runs.
 */
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertiesComponent {
    private static final PropertiesComponent instance = new PropertiesComponent();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private PropertiesComponent() {
    }

    public static PropertiesComponent getInstance() {
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return values.getOrDefault(key, defaultValue);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public void unsetValue(String key) {
        values.remove(key);
    }
}
