// Stand-in for the IDE platform's DocumentEvent: a change to a Document (its source).
package com.intellij.openapi.editor.event;

import java.util.EventObject;

import com.intellij.openapi.editor.Document;

public class DocumentEvent extends EventObject {
    /**
     * Holds only its document; the platform's event also gives the offset and the old and new
     * fragments.
     */
    public DocumentEvent(Document document) {
        super(document);
    }
}
