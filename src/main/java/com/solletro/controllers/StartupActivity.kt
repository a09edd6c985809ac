/*
 * Starts the change processor once per opened project, after the project's tool window manager has
 * run a queued callback, and runs that start on the UI event dispatch thread.
 */
package com.solletro.controllers

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.ToolWindowManager
import com.solletro.taskfile.modifiers.ChangeProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

private class StartupActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
        // Suspend until the tool window manager runs the queued callback.
        suspendCancellableCoroutine { cont ->
            ToolWindowManager.getInstance(project).invokeLater {
                cont.resume(Unit)
            }
        }

        // Resuming inside the callback returns to the activity's own dispatcher, not the
        // callback's thread, so this explicit switch is what runs startProcessor on the event
        // dispatch thread.
        withContext(Dispatchers.EDT) {
            ChangeProcessor.startProcessor()
        }
    }
}
