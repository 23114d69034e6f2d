/*
 * Holds one flag saying whether a status bar should be shown; the no-argument constructor leaves
 * it false.
 */
package net.torrilor.idea.plugin.event;

public class StatusEvent {
    private boolean showStatusBar;

    public StatusEvent(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public StatusEvent() {
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }
}
