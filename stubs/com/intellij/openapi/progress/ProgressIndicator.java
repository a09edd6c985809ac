/*
 * Stand-in for the IntelliJ Platform's ProgressIndicator: the handle a running task receives. The
 * plugin does not report progress through it, so it has no members.
 */
package com.intellij.openapi.progress;

public interface ProgressIndicator {
}
