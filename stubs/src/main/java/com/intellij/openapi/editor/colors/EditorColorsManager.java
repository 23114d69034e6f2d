// Stand-in for the IDE platform's EditorColorsManager: hands out one empty scheme.
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
    private static final EditorColorsManager INSTANCE = new EditorColorsManager();
    private static final EditorColorsScheme GLOBAL = new EditorColorsScheme() {
    };

    public static EditorColorsManager getInstance() {
        return INSTANCE;
    }

    public EditorColorsScheme getGlobalScheme() {
        return GLOBAL;
    }
}
