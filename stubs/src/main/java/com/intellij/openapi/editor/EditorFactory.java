// Stand-in for the IDE platform's EditorFactory: makes text-area editors (standin.ide.StandInEditor).
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import standin.ide.StandInDocument;
import standin.ide.StandInEditor;

public class EditorFactory {
    private static final EditorFactory INSTANCE = new EditorFactory();

    public static EditorFactory getInstance() {
        return INSTANCE;
    }

    public Document createDocument(CharSequence text) {
        return new StandInDocument(text);
    }

    public Editor createEditor(Document document) {
        return new StandInEditor((StandInDocument) document);
    }

    public Editor createEditor(Document document, Project project) {
        // Ignores project, which the platform's editor would return from getProject.
        return createEditor(document);
    }
}
