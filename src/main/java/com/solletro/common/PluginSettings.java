/*
 * Singleton store for plugin settings kept in the IDE's PropertiesComponent. Every key is prefixed
 * with "solletro.", and reads are cached in memory. Writes and removals update both the component
 * and the cache. Package-level Lombok accessors expose the component and the cache within this
 * package.
 */
package com.solletro.common;

import com.intellij.ide.util.PropertiesComponent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter(AccessLevel.PACKAGE)
@Setter(AccessLevel.PACKAGE)
public final class PluginSettings {

    private static final PluginSettings INSTANCE = new PluginSettings();

    private PropertiesComponent propertiesComponent = PropertiesComponent.getInstance();

    private final ConcurrentMap<String, String> cache = new ConcurrentHashMap<>();
    private static final String PREFIX = "solletro.";

    private PluginSettings() {}

    public static PluginSettings getInstance() {
        return INSTANCE;
    }

    public String getValue(String key, String defaultValue) {
        // The first read fixes the cached value, including a default, so a later call with a
        // different default still gets the first value. A null result is not cached.
        return cache.computeIfAbsent(PREFIX + key, k -> propertiesComponent.getValue(k, defaultValue));
    }

    public void setValue(String key, String stringVal) {
        propertiesComponent.setValue(PREFIX + key, stringVal);
        // The map rejects null values, so stringVal must be non-null; by this point the property
        // has already been written.
        cache.put(PREFIX + key, stringVal);
    }

    public void removeValue(String key) {
        propertiesComponent.unsetValue(PREFIX + key);
        cache.remove(PREFIX + key);
    }
}
