// Stand-in for the IDE platform's EditorHighlighter: an inert placeholder.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
}
