// Stand-in for the IDE platform's BrowserUtil: prints the address instead of opening a browser.
package com.intellij.ide;

public final class BrowserUtil {
    private BrowserUtil() {
    }

    public static void browse(String url) {
        System.out.println(url);
    }
}
