/*
 * Event object carrying the requested dialog size as a plain string.
 */
package net.torrilor.idea.plugin.event;

/**
 * 对话框大小切换，size 为 "big" 或 "small"
 */
public class DialogSizeChangeEvent {

    private String size;

    public DialogSizeChangeEvent(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }
}
