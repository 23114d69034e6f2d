/*
 * Bundles a display component and an editor pane into one event object so both travel together to
 * whoever handles the clear.
 */
package net.torrilor.idea.plugin.event;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

public class ClearEvent {
    private JComponent showArea;
    private JEditorPane browser;

    public JComponent getShowArea() {
        return showArea;
    }

    public void setShowArea(JComponent showArea) {
        this.showArea = showArea;
    }

    public JEditorPane getBrowser() {
        return browser;
    }

    public void setBrowser(JEditorPane browser) {
        this.browser = browser;
    }

    /**
     * Takes both references as given; neither is checked here, so either may arrive as null.
     */
    public ClearEvent(JComponent showArea, JEditorPane browser) {

        this.showArea = showArea;
        this.browser = browser;
    }
}
