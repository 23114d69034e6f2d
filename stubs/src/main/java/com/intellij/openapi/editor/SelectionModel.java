// Stand-in for the IDE platform's SelectionModel: the editor's selected text.
package com.intellij.openapi.editor;

public interface SelectionModel {
    /** null when nothing is selected. */
    String getSelectedText();
}
