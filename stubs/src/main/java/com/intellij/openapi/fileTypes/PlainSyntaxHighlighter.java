// Stand-in for the IDE platform's PlainSyntaxHighlighter: an inert placeholder.
package com.intellij.openapi.fileTypes;

public class PlainSyntaxHighlighter implements SyntaxHighlighter {
}
