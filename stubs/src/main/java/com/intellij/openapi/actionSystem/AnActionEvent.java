// Stand-in for the IDE platform's AnActionEvent: carries the editor the action runs in.
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;

import com.intellij.openapi.editor.Editor;

public class AnActionEvent {
    private final Map<DataKey<?>, Object> data = new HashMap<>();

    /** The editor may be null. */
    public AnActionEvent(Editor editor) {
        data.put(CommonDataKeys.EDITOR, editor);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
    }
}
