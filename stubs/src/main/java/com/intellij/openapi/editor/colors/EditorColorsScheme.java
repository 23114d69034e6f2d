// Stand-in for the IDE platform's EditorColorsScheme: an empty placeholder.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
