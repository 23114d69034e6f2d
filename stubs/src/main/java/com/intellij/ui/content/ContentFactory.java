// Stand-in for the IDE platform's ContentFactory: wraps a component as a tool window tab.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class ContentFactory {
    private static final ContentFactory INSTANCE = new ContentFactory();

    public Content createContent(JComponent component, String displayName, boolean isLockable) {
        return new Content(component, displayName);
    }

    public static final class SERVICE {
        private SERVICE() {
        }

        public static ContentFactory getInstance() {
            return INSTANCE;
        }
    }
}
