// Stand-in for the IDE platform's Project: an empty marker interface.
package com.intellij.openapi.project;

public interface Project {
}
