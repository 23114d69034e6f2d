// Stand-in for the IDE platform's ToolWindowFactory: what a plug-in's tool window implements.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);
}
