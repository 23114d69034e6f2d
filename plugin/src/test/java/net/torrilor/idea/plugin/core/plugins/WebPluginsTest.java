/*
 * Starts WebStandIn once for the class and runs fetching queries through the query helper.
 * Search-type queries return a ListView whose JList the test reads and clicks through the click
 * helper, checking paging, the preview pane, the click events recorded by WebStandIn.events() and
 * the address a double-click opens. Other tests cover up and down moves posted on the event bus,
 * row rendering, and the ip, word, curl and JSON bean answers.
 */
package net.torrilor.idea.plugin.core.plugins;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static net.torrilor.idea.plugin.QueryTestSupport.onEdt;
import static net.torrilor.idea.plugin.QueryTestSupport.query;
import static net.torrilor.idea.plugin.QueryTestSupport.text;
import static net.torrilor.idea.plugin.QueryTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.NextEvent;
import net.torrilor.idea.plugin.ui.ListView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.web.WebStandIn;

/**
 * The plug-ins that fetch, through QueryManager on the dialog's area, with the web stand-in running.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class WebPluginsTest {

    @BeforeAll
    static void startWeb() {
        WebStandIn.start();
    }

    @Test
    void blogSearchPagesPreviewsOpensAndTracksClicks() throws Exception {
        ListView view = (ListView) query("so java");
        JList list = view.getList();
        // The first page is expected to hold 5 rows, each label led by two spaces.
        assertEquals(5, (int) onEdt(() -> list.getModel().getSize()));
        assertTrue(onEdt(() -> list.getModel().getElementAt(0).toString()).startsWith("  java "));

        // A single click on the last row, index 4, should load the next page (10 rows), preview
        // the entry and report a page-click event.
        click(list, 4, 1);
        waitFor(() -> list.getModel().getSize() == 10);
        String preview = waitFor(() -> view.getBrowser().getText().contains("java") ? view.getBrowser().getText() : null);
        // The preview is expected to hold only the extracted content, not the page's main element.
        assertFalse(preview.contains("<main>"));
        waitFor(() -> WebStandIn.events().stream().anyMatch(event -> event.contains("page-click")));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // BrowserUtil.browse, as built here, prints the address, so standard out is captured
        // around the double-click and restored in finally even if the click throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            click(list, 4, 2);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("https://so.torrilor.net/blog/"));

        assertTrue(query("how to sort a map") instanceof ListView);
    }

    @Test
    void upAndDownMoveOnceThroughTheCurrentResults() throws Exception {
        // An earlier result list exists, so each up or down must move the selection by exactly
        // one, within the current list only: from none to 0, then to 1, then back to 0.
        query("so java");
        ListView view = (ListView) query("code sort");
        JList list = view.getList();
        EventBusUtil.post(new NextEvent("down"));
        waitFor(() -> list.getSelectedIndex() == 0);
        EventBusUtil.post(new NextEvent("down"));
        waitFor(() -> list.getSelectedIndex() == 1);
        EventBusUtil.post(new NextEvent("up"));
        waitFor(() -> list.getSelectedIndex() == 0);
        waitFor(() -> view.getBrowser().getText().contains("sort"));
    }

    @Test
    void codeSearchShowsEachSnippet() throws Exception {
        ListView view = (ListView) query("code sort");
        JList list = view.getList();
        // The row is rendered through the list's own renderer; its second label holds the snippet.
        Component row = onEdt(() -> list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false));
        assertTrue(find(row, JLabel.class).get(1).getText().contains("sort"));
    }

    @Test
    void tutorialsListNamesChaptersAndPreview() throws Exception {
        // Without a name the plug-in lists tutorial names one per line; with a name it lists
        // chapters.
        assertTrue(text(query("doc")).contains("\njava\n"));
        ListView view = (ListView) query("doc java");
        JList list = view.getList();
        assertTrue(onEdt(() -> list.getModel().getSize()) > 1);
        click(list, 1, 1);
        String preview = waitFor(() -> view.getBrowser().getText().contains("ava") ? view.getBrowser().getText() : null);
        assertFalse(preview.contains("previous-next-links"));
    }

    @Test
    void mavenSearchListsLocalArtifacts() throws Exception {
        ListView view = (ListView) query("mvn guava");
        JList list = view.getList();
        Component row = onEdt(() -> list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false));
        String desc = find(row, JLabel.class).get(1).getText();
        // (?s) lets .* span lines, and [^&]* keeps the search term inside one escaped artifactId
        // element.
        assertTrue(desc.matches("(?s).*&lt;artifactId&gt;[^&]*guava[^&]*&lt;/artifactId&gt;.*"), desc);
    }

    @Test
    void ipLookupAndItsFormatMessage() throws Exception {
        String answer = text(query("ip 8.8.8.8"));
        assertTrue(answer.startsWith("ip地址：8.8.8.8\n归属地："), answer);
        assertTrue(answer.contains("iP段：8.8.8.0"), answer);
        assertEquals("ip格式不正确", text(query("ip abc")));
        assertEquals("您的IP是：[127.0.0.1] 来自：本机地址", text(query("ip")));
    }

    @Test
    void wordFallsBackToTheDictionary() throws Exception {
        JComponent form = query("word hello");
        JTextArea to = find(form, JTextArea.class).get(1);
        // The translation fills in asynchronously, so the second text area is polled.
        assertTrue(waitFor(() -> to.getText()).startsWith("hello "));
    }

    @Test
    void jsonBeanTabGeneratesTheClass() throws Exception {
        JComponent shown = query("json {\"userName\":\"a#b\",\"age\":3}");
        JTabbedPane tabs = find(shown, JTabbedPane.class).get(0);
        onEdt(() -> {
            tabs.setSelectedIndex(2);
            return null;
        });
        String bean = onEdt(() -> find(shown, JTextArea.class).get(1).getText());
        // The bean tab's text area holds a generated class whose String field keeps the JSON key's
        // name.
        assertTrue(bean.contains("package net.torrilor.entity;"), bean);
        assertTrue(bean.contains("private String userName;"), bean);
    }

    @Test
    void curlFetchesAndFormatsJson() throws Exception {
        String answer = text(query("curl dict.iciba.com/dictionary/word/suggestion?word=hel&nums=5"));
        // The address has no scheme, and the JSON answer is expected to be indented with tabs.
        assertTrue(answer.startsWith("{\n\t\"message\":["), answer);
        assertEquals("地址不正确", text(query("curl")));
    }

    private static void click(JList list, int index, int count) throws Exception {
        onEdt(() -> {
            // A JList changes its selection on mouse press, not on a click event, so the row is
            // selected first; count is the click count the listeners see.
            list.setSelectedIndex(index);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false));
            return null;
        });
    }
}
