// Stand-in for the IDE's HtmlFileType: a singleton placeholder.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class HtmlFileType extends LanguageFileType {
    public static final HtmlFileType INSTANCE = new HtmlFileType();

    private HtmlFileType() {
    }
}
