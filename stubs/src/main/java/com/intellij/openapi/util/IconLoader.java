// Stand-in for the IDE platform's IconLoader: an ImageIcon of a resource found through a class.
package com.intellij.openapi.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader {
    private IconLoader() {
    }

    public static Icon getIcon(String path, Class<?> aClass) {
        return new ImageIcon(aClass.getResource(path));
    }
}
