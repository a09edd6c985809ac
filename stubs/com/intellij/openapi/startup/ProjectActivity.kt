/*
 * Stand-in for the IntelliJ Platform's ProjectActivity: work run once a project has been opened.
 */
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
    suspend fun execute(project: Project)
}
