/*
 * Stand-in for the IntelliJ Platform's Disposer: keeps a tree of Disposables. Disposing one first
 * disposes what was registered under it, newest first, then the object itself, and drops it from
 * its parent.
 */
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Disposer {
    private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
    private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();

    private Disposer() {
    }

    public static synchronized void register(Disposable parent, Disposable child) {
        children.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
        parents.put(child, parent);
    }

    public static void dispose(Disposable disposable) {
        List<Disposable> registered;
        synchronized (Disposer.class) {
            registered = children.remove(disposable);
            Disposable parent = parents.remove(disposable);
            if (parent != null && children.containsKey(parent)) {
                children.get(parent).remove(disposable);
            }
        }
        if (registered != null) {
            for (int i = registered.size() - 1; i >= 0; i--) {
                dispose(registered.get(i));
            }
        }
        disposable.dispose();
    }
}
