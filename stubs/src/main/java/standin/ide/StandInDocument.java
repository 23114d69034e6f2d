// Stand-in IDE's Document: the text lives in a Swing document that every editor on it shows,
// so typing and setText keep each other in sync.
package standin.ide;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentListener;

public class StandInDocument implements Document {
    private final PlainDocument text = new PlainDocument();
    private final List<JTextArea> views = new ArrayList<>();
    private final List<DocumentListener> listeners = new ArrayList<>();
    private boolean readOnly;

    public StandInDocument(CharSequence initialText) {
        setText(initialText);
        text.addDocumentListener(new javax.swing.event.DocumentListener() {
            // Replacing non-empty text with non-empty text fires this twice, removal then
            // insertion, where the platform sends one documentChanged per setText.
            @Override public void insertUpdate(DocumentEvent e) { fireChanged(); }
            @Override public void removeUpdate(DocumentEvent e) { fireChanged(); }
            @Override public void changedUpdate(DocumentEvent e) { }
        });
    }

    private void fireChanged() {
        com.intellij.openapi.editor.event.DocumentEvent event = new com.intellij.openapi.editor.event.DocumentEvent(this);
        for (DocumentListener listener : new ArrayList<>(listeners)) {
            listener.documentChanged(event);
        }
    }

    @Override
    public String getText() {
        try {
            return text.getText(0, text.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setText(CharSequence newText) {
        // No write-action check, unlike the platform, which requires one for setText.
        if (readOnly) {
            throw new IllegalStateException("Document is read-only");
        }
        try {
            text.replace(0, text.getLength(), newText.toString(), null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        views.forEach(view -> view.setEditable(!readOnly));
    }

    @Override
    public void addDocumentListener(DocumentListener listener) {
        listeners.add(listener);
    }

    /** A new text area showing this document, editable unless the document is read-only. */
    JTextArea createView() {
        JTextArea view = new JTextArea(text);
        view.setEditable(!readOnly);
        views.add(view);
        return view;
    }
}
