// Stand-in for the IDE platform's Editor: a component showing a Document.
package com.intellij.openapi.editor;

import javax.swing.JComponent;

public interface Editor {
    Document getDocument();

    /** The whole editor, to add to a panel. */
    JComponent getComponent();

    /** The text component inside getComponent(). */
    JComponent getContentComponent();

    EditorSettings getSettings();

    SelectionModel getSelectionModel();
}
