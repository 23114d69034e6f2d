// Stand-in for the IDE's HtmlFileHighlighter: an inert placeholder.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class HtmlFileHighlighter implements SyntaxHighlighter {
}
