// Stand-in IDE's editor: a JTextArea in a scroll pane showing a StandInDocument.
package standin.ide;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;

public class StandInEditor implements EditorEx {
    private final StandInDocument document;
    private final JTextArea textArea;
    private final JScrollPane component;
    private final EditorSettings settings = new EditorSettings();

    public StandInEditor(StandInDocument document) {
        this.document = document;
        this.textArea = document.createView();
        this.component = new JScrollPane(textArea);
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public JComponent getContentComponent() {
        return textArea;
    }

    @Override
    public EditorSettings getSettings() {
        return settings;
    }

    @Override
    public SelectionModel getSelectionModel() {
        return textArea::getSelectedText;
    }

    /**
     * Ignored, so the text is never coloured, unlike the platform's editor, which paints with this
     * highlighter.
     */
    @Override
    public void setHighlighter(EditorHighlighter highlighter) {
    }
}
