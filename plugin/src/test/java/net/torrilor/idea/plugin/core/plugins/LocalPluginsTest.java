/*
 * Runs queries through the query helper and inspects the component each returns: the calculator
 * text, formatted JSON and its tree tab, a converted timestamp, a QR image decoded back with
 * ZXing, the note pad, history and help.
 */
package net.torrilor.idea.plugin.core.plugins;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static net.torrilor.idea.plugin.QueryTestSupport.onEdt;
import static net.torrilor.idea.plugin.QueryTestSupport.query;
import static net.torrilor.idea.plugin.QueryTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * The search box's plug-ins that need no web, each through QueryManager on the dialog's area.
 */
class LocalPluginsTest {

    @Test
    void calculatorAnswersAndRejects() throws Exception {
        assertEquals("1+1 = 2", text(query("cal 1+1")));
        // Input that is not an expression yields an error message rather than an exception; both
        // cal and calculate are accepted prefixes.
        assertEquals("格式错误", text(query("calculate abc")));
    }

    @Test
    void jsonIsFormattedAndShownAsTree() throws Exception {
        JComponent shown = query("json {\"a\":1,\"b\":[true,null]}");
        // The text tab is expected to hold the JSON indented by two spaces, one member per line.
        assertTrue(text(shown).contains("\n  \"a\": 1,\n"));
        JTabbedPane tabs = find(shown, JTabbedPane.class).get(0);
        JTree tree = find(shown, JTree.class).get(0);
        onEdt(() -> {
            tabs.setSelectedIndex(1);
            return null;
        });
        // Tree labels give member counts: the root object has 2 members, and its child at index 1,
        // b, is an array of 2, so keys keep their input order.
        assertEquals("{2}", onEdt(() -> tree.getModel().getRoot().toString()));
        assertEquals("b: [2]", onEdt(() -> tree.getModel().getChild(tree.getModel().getRoot(), 1).toString()));
    }

    @Test
    void timestampFillsTheDate() throws Exception {
        JComponent panel = query("time 1601191929138");
        // Any field may hold the date, so the check does not depend on field order.
        assertTrue(find(panel, JTextField.class).stream().anyMatch(field -> "2020-09-27 15:32:09".equals(field.getText())));
    }

    @Test
    void qrCodeDecodesBackToTheText() throws Exception {
        JLabel label = find(query("qr https://example.org/?q=二维码"), JLabel.class).get(0);
        // The icon must wrap a BufferedImage for this cast; decoding it and comparing shows that
        // the non-ASCII text survives encoding.
        BufferedImage image = (BufferedImage) ((ImageIcon) label.getIcon()).getImage();
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
        assertEquals("https://example.org/?q=二维码", decoded);
    }

    @Test
    void noteKeepsItsText() throws Exception {
        JTextArea note = (JTextArea) query("note");
        onEdt(() -> {
            note.setText("remember");
            return null;
        });
        // pad is expected to return the very same text area as note, so text typed earlier is
        // kept.
        assertSame(note, query("pad"));
        assertEquals("remember", note.getText());
    }

    @Test
    void historyListsEarlierQueriesNewestFirst() throws Exception {
        query("cal 2*3");
        query("cal 2*4");
        String history = "";
        // History may lag behind the queries, so it is re-read up to 100 times until the newest
        // entry appears.
        for (int i = 0; i < 100 && !history.contains("cal 2*4"); i++) {
            history = text(query("history"));
        }
        assertTrue(history.indexOf("cal 2*4") < history.indexOf("cal 2*3"));
    }

    @Test
    void helpListsThePlugins() throws Exception {
        String help = text(query("help"));
        // Each help line is the plug-in name, two tabs, then its prefixes joined by a slash.
        assertTrue(help.contains("calculate\t\tcalculate/cal\n"));
        assertTrue(help.contains("csdn_search\t\tsearch/so\n"));
        assertTrue(help.contains("ESC键退出"));
    }
}
