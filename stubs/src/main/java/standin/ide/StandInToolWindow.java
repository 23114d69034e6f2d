// Stand-in IDE's ToolWindow: holds the tabs a ToolWindowFactory adds; its Disposable does nothing.
package standin.ide;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;

public class StandInToolWindow implements ToolWindow {
    private final ContentManager contentManager = new ContentManager();
    private final Disposable disposable = () -> { };

    @Override
    public ContentManager getContentManager() {
        return contentManager;
    }

    @Override
    public Disposable getDisposable() {
        return disposable;
    }
}
