// Stand-in for the IDE's XmlFileHighlighter: an inert placeholder.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class XmlFileHighlighter implements SyntaxHighlighter {
}
