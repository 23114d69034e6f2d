// Stand-in for the IDE platform's WriteCommandAction: just runs the command.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(Project project, Runnable command) {
        // Ignores project; the platform's version also takes the write lock.
        command.run();
    }
}
