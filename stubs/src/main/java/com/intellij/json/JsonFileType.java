// Stand-in for the IDE's JsonFileType: a singleton placeholder.
package com.intellij.json;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class JsonFileType extends LanguageFileType {
    public static final JsonFileType INSTANCE = new JsonFileType();

    private JsonFileType() {
    }
}
