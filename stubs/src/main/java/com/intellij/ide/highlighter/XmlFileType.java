// Stand-in for the IDE's XmlFileType: a singleton placeholder.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class XmlFileType extends LanguageFileType {
    public static final XmlFileType INSTANCE = new XmlFileType();

    private XmlFileType() {
    }
}
