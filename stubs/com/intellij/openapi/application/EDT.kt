/*
 * Stand-in for the IntelliJ Platform's Dispatchers.EDT: the coroutine dispatcher for the Swing
 * event dispatch thread, handed on from kotlinx.coroutines.swing.
 */
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlin.coroutines.CoroutineContext

val Dispatchers.EDT: CoroutineContext
    get() = Dispatchers.Swing
