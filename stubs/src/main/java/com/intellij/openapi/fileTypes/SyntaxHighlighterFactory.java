// Stand-in for the IDE platform's SyntaxHighlighterFactory: every file type gets a plain highlighter.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
    /**
     * Never null here; the platform returns null for a file type that has no highlighter.
     */
    public static SyntaxHighlighter getSyntaxHighlighter(FileType fileType, Project project, VirtualFile file) {
        return new PlainSyntaxHighlighter();
    }
}
