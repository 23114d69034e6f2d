// Stand-in for the IDE platform's AnActionEvent: carries the project and the editor the action runs in.
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class AnActionEvent {
    private final Project project;
    private final Map<DataKey<?>, Object> data = new HashMap<>();

    /** Either argument may be null. */
    public AnActionEvent(Project project, Editor editor) {
        this.project = project;
        data.put(CommonDataKeys.EDITOR, editor);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
    }

    public Project getProject() {
        return project;
    }
}
