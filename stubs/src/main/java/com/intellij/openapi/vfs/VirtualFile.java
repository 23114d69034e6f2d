// Stand-in for the IDE platform's VirtualFile: an empty placeholder.
package com.intellij.openapi.vfs;

public abstract class VirtualFile {
}
