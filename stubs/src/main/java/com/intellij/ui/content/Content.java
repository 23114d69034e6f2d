// Stand-in for the IDE platform's Content: one named tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class Content {
    private final JComponent component;
    private final String displayName;

    Content(JComponent component, String displayName) {
        this.component = component;
        this.displayName = displayName;
    }

    public JComponent getComponent() {
        return component;
    }

    public String getDisplayName() {
        return displayName;
    }
}
