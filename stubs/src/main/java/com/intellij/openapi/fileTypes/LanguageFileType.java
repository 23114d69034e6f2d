// Stand-in for the IDE platform's LanguageFileType: an empty placeholder.
package com.intellij.openapi.fileTypes;

public abstract class LanguageFileType implements FileType {
}
