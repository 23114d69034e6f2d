/*
 * Thin wrapper passing the URL to the IDE's BrowserUtil.browse.
 */
package net.torrilor.idea.plugin.util;

/**
 * 用 IDE 的默认浏览器打开地址
 */
public class BrowserUtil {

    public static void open(String url) {
        com.intellij.ide.BrowserUtil.browse(url);
    }
}
