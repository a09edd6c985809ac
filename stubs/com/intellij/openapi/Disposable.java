/*
 * Stand-in for the IntelliJ Platform's Disposable: something that releases its resources once,
 * when Disposer disposes it or the parent it was registered under.
 */
package com.intellij.openapi;

public interface Disposable {
    void dispose();
}
