// Stand-in for the IDE platform's SyntaxHighlighter: an empty placeholder.
package com.intellij.openapi.fileTypes;

public interface SyntaxHighlighter {
}
