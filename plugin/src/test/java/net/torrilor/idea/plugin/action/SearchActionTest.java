/*
 * Drives the search box as the IDE would: text is selected in an editor, the action class named in
 * the plugin descriptor is run, and the test waits for QueryDialog to show the answer and the
 * keyword. It then re-queries with Enter and closes the box with Escape, and a second test drags
 * it. QueryDialog.getInstance gives one dialog shared by both tests, and Swing calls go through
 * onEdt so they run on the event thread.
 */
package net.torrilor.idea.plugin.action;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static net.torrilor.idea.plugin.QueryTestSupport.fromPluginXml;
import static net.torrilor.idea.plugin.QueryTestSupport.onEdt;
import static net.torrilor.idea.plugin.QueryTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.torrilor.idea.plugin.ui.QueryDialog;

import org.junit.jupiter.api.Test;

/**
 * The search box opened from the editor, as the IDE runs the action.
 */
class SearchActionTest {

    @Test
    void selectionOpensTheBoxEnterQueriesEscCloses() throws Exception {
        Editor editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("x cal 1+1 y"));
        QueryDialog dialog = onEdt(QueryDialog::getInstance);
        onEdt(() -> {
            // select(2, 9) on "x cal 1+1 y" covers offsets 2 to 8, which is "cal 1+1", the text
            // the box is expected to take as its query.
            find(editor.getComponent(), JTextComponent.class).get(0).select(2, 9);
            // Clears any earlier answer from the shared dialog, so shownText gives null until this
            // query's result is added.
            dialog.getArea().removeAll();
            return null;
        });
        AnAction action = (AnAction) fromPluginXml("action", "class");
        SwingUtilities.invokeLater(() -> action.actionPerformed(new AnActionEvent(editor)));
        assertEquals("1+1 = 2", waitFor(() -> shownText(dialog)));
        JTextField keyword = onEdt(() -> find(dialog.getContentPane(), JTextField.class).get(0));
        assertEquals("cal 1+1", onEdt(keyword::getText));
        assertEquals(true, onEdt(dialog::isVisible));

        onEdt(() -> {
            keyword.setText("cal 2+2");
            for (KeyListener listener : keyword.getKeyListeners()) {
                // Each listener gets a released Enter key directly, which should re-run the query
                // with the field's new text.
                listener.keyReleased(new KeyEvent(keyword, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
            return null;
        });
        waitFor(() -> "2+2 = 4".equals(shownText(dialog)));

        onEdt(() -> {
            JComponent content = (JComponent) dialog.getContentPane();
            // Runs the action bound to Escape with a null event; if there is no binding, this line
            // throws and the test fails.
            content.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
            return null;
        });
        waitFor(() -> !dialog.isVisible());
    }

    @Test
    void draggingMovesTheBox() throws Exception {
        QueryDialog dialog = onEdt(QueryDialog::getInstance);
        Point start = onEdt(dialog::getLocation);
        onEdt(() -> {
            for (MouseListener listener : dialog.getMouseListeners()) {
                listener.mousePressed(new MouseEvent(dialog, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
            }
            for (MouseMotionListener listener : dialog.getMouseMotionListeners()) {
                listener.mouseDragged(new MouseEvent(dialog, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 25, 1, false));
            }
            return null;
        });
        // Pressing at (10, 10) and dragging to (30, 25) is a move of (20, 15), which the box
        // should add to where it started.
        assertEquals(new Point(start.x + 20, start.y + 15), onEdt(dialog::getLocation));
    }

    private static String shownText(QueryDialog dialog) {
        List<JTextArea> areas = find(dialog.getArea(), JTextArea.class);
        return areas.isEmpty() ? null : areas.get(0).getText();
    }
}
