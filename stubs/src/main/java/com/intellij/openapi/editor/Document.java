// Stand-in for the IDE platform's Document: the text an editor shows.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;

public interface Document {
    String getText();

    /** Throws IllegalStateException while the document is read-only. */
    void setText(CharSequence text);

    void setReadOnly(boolean readOnly);

    void addDocumentListener(DocumentListener listener);
}
