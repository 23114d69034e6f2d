// Stand-in for the IDE platform's FileType: an empty placeholder.
package com.intellij.openapi.fileTypes;

public interface FileType {
}
