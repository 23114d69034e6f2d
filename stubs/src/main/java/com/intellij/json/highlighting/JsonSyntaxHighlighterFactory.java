// Stand-in for the IDE's JsonSyntaxHighlighterFactory: only inherits the static lookup.
package com.intellij.json.highlighting;

import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;

public class JsonSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
}
