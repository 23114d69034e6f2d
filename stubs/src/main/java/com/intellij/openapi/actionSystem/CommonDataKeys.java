// Stand-in for the IDE platform's CommonDataKeys.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.editor.Editor;

public final class CommonDataKeys {
    public static final DataKey<Editor> EDITOR = new DataKey<>();

    private CommonDataKeys() {
    }
}
