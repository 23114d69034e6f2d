/*
 * Loads six PNG icons from the plugin's classpath once, when the class initializes, through
 * IconLoader resolved against this class, and exposes them as shared constants.
 */
package net.torrilor.idea.plugin.icon;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class Icons {
    private static Icon load(String path) {
        return IconLoader.getIcon(path, Icons.class);
    }

    public static final Icon LOGO = load("/icons/logo.png");
    public static final Icon ADD = load("/icons/add.png");
    public static final Icon MINUS = load("/icons/minus.png");
    public static final Icon START = load("/icons/start.png");
    public static final Icon STOP = load("/icons/stop.png");
    public static final Icon CHANGE = load("/icons/change.png");

}
