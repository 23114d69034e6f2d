// Stand-in for the IDE platform's ToolWindow (implemented by standin.ide.StandInToolWindow).
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
    ContentManager getContentManager();

    Disposable getDisposable();
}
