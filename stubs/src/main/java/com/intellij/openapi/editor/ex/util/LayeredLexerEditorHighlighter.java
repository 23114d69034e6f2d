// Stand-in for the IDE platform's LayeredLexerEditorHighlighter: inert, highlights nothing.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

public class LayeredLexerEditorHighlighter implements EditorHighlighter {
    public LayeredLexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    }

    /**
     * Ignored here; the platform adds a layer for tokenType.
     */
    public void registerLayer(IElementType tokenType, LayerDescriptor layer) {
    }
}
