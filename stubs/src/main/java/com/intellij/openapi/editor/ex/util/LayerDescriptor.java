// Stand-in for the IDE platform's LayerDescriptor: an inert placeholder.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LayerDescriptor {
    public LayerDescriptor(SyntaxHighlighter layerHighlighter, String tokenSeparator) {
    }
}
