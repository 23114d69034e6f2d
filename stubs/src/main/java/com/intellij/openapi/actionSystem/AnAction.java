// Stand-in for the IDE platform's AnAction: what a plug-in action implements.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    public abstract void actionPerformed(AnActionEvent e);
}
