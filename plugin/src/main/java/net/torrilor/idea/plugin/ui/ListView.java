/*
 * Shows plugin results as a list of titles beside an HTML preview, and loads the preview when a
 * row is picked by mouse, arrow keys or a NextEvent from the bus. The list, preview, panes and
 * style sheet are static and built on first use, so every view shares them. The latest view built
 * with data and a plugin is the only one wired to the list's listeners and the event bus. init
 * must run after setData to fill the list. Reaching the last row of a search or code plugin
 * fetches and appends the next page, and clicks post ExposureClickEvents that exposureClickUpload
 * sends on.
 */
package net.torrilor.idea.plugin.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.torrilor.idea.plugin.core.plugins.Plugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.core.plugins.impl.CatchPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.CodePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.SearchPlugin;
import net.torrilor.idea.plugin.event.ClearEvent;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.ExposureClickEvent;
import net.torrilor.idea.plugin.event.NextEvent;
import net.torrilor.idea.plugin.event.ScrollEvent;
import net.torrilor.idea.plugin.event.StatusEvent;
import net.torrilor.idea.plugin.monitor.EventUpload;
import net.torrilor.idea.plugin.util.BrowserUtil;
import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.UIUpdateUtil;

import org.apache.commons.lang.StringUtils;

public class ListView extends JPanel {
    /**
     * Result rows as JSONObjects, indexed like the list rows; each row is read for title, url and
     * desc, the last row also for q and p, and nextPage appends to it.
     */
    private JSONArray data;

    public void setData(JSONArray data) {
        this.data = data;
    }

    private Plugin plugin;

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public JEditorPane getBrowser() {
        return browser;
    }

    public JList getList() {
        return list;
    }

    public StyleSheet getStyleSheet() {
        return styleSheet;
    }

    /**
     * A browser set before the first two-argument constructor skips building browserPane and the
     * style sheet, since that setup runs only while browser is null.
     */
    public static void setBrowser(JEditorPane browser) {
        ListView.browser = browser;
    }

    /**
     * Built once by the first two-argument constructor and reused by every later view, so a later
     * dialog size does not change them.
     */
    private static JList list;
    private static JEditorPane browser;
    private static JScrollPane browserPane;
    private static JScrollPane listPane;
    private static JSplitPane contentSplitPane;
    private static StyleSheet styleSheet;
    /**
     * The view whose listeners and bus registration the next constructor removes.
     */
    private static ListView current;
    /**
     * Kept so the next view can remove exactly these listeners from the shared list.
     */
    private KeyListener keyListener;
    private MouseListener mouseListener;


    /**
     * Builds no components and registers no listeners or bus subscriber.
     */
    public ListView() {
        $$$setupUI$$$();
    }

    public ListView(JSONArray data, Plugin plugin) {
        $$$setupUI$$$();
        setLayout(new GridLayout(1, 2, 0, 0));
        // Leaves a 50 pixel margin each way, e.g. the small 800 by 520 dialog gives 750 by 470.
        this.setPreferredSize(new Dimension(QueryDialog.getCurrentWidth() - 50, QueryDialog.getCurrentHeight() - 50));
        if (list == null) {
            list = new JBList();
            list.setBorder(null);
            list.setFixedCellHeight(25);
            listPane = new JScrollPane(list);
            listPane.getVerticalScrollBar().setUI(new IdeaScrollBarUI());
        }
        if (browser == null) {
            browser = new JEditorPane();
            browser.setEditable(false);
            browser.setAutoscrolls(true);
            browser.setBorder(null);
            browser.setContentType("text/html");
            browser.setAlignmentX(10);
            browserPane = new JScrollPane(browser);
            browserPane.getVerticalScrollBar().setUI(new IdeaScrollBarUI());
            initJEditorPane();
        }

        if (contentSplitPane == null) {
            contentSplitPane = new JSplitPane();
            contentSplitPane.setLeftComponent(listPane);
            contentSplitPane.setRightComponent(browserPane);
            contentSplitPane.setDividerSize(3);
            contentSplitPane.setContinuousLayout(true);
            // The rows' renderer asks for 750 pixels, which would leave the preview no room.
            contentSplitPane.setDividerLocation(QueryDialog.getCurrentWidth() / 2);
        }
        // Set before the listeners are added, because their handlers read both fields.
        setPlugin(plugin);
        setData(data);
        // A Swing component has one parent, so adding the shared split pane moves it out of the
        // previous view.
        add(contentSplitPane);

        // The list is shared, so the view this one replaces stops listening to it and to the bus.
        if (current != null) {
            list.removeKeyListener(current.keyListener);
            list.removeMouseListener(current.mouseListener);
            EventBusUtil.getEventBus().unregister(current);
        }
        current = this;
        list.addKeyListener(keyListener = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {
                // The preview follows the selection once the arrow key is released.
                if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                    showCurrent();
                }
            }
        });
        // A single click previews the selected row; a double click also opens its url, but returns
        // without posting an event when the url is blank or does not start with "http". Three or
        // more clicks post an event with null title and url.
        list.addMouseListener(mouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JSONObject jsonObject = null;
                if (e.getClickCount() == 1) {
                    jsonObject = showCurrent();
                } else if (e.getClickCount() == 2) {
                    int id = list.getSelectedIndex();
                    jsonObject = getJsonObject(id);
                    if (jsonObject != null) {
                        String url = StringUtils.defaultIfEmpty(jsonObject.getString("url"), "");
                        if (StringUtils.isBlank(url) || !url.startsWith("http")) {
                            return;
                        }

                        if (url.contains(".csdn")) {
                            // A url with no query gets "?from=idea_plugin"; one that already has
                            // "?" gets "&from=idea_plugin".
                            url = url + (url.contains("?") ? "&" : "?") + "from=idea_plugin";
                        }

                        BrowserUtil.open(url);
                    }
                }
                jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
                EventBusUtil.post(new ExposureClickEvent(jsonObject.getString("title"), jsonObject.getString("url"), "click",null,plugin.getName()));
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });
        // Registered last, so bus events reach this view only once its listeners are in place.
        EventBusUtil.getEventBus().register(this);
    }

    /**
     * The document comes from the same kit as the style sheet, so the body font rule applies to
     * every page shown; getStyleSheet lets callers add rules.
     */
    private void initJEditorPane() {
        styleSheet = new StyleSheet();
        styleSheet.addRule("body {font-family:\"Arial\"; font-size:16; } ");
        HTMLEditorKit messageEditorPaneHTMLEditorKit = new HTMLEditorKit();
        messageEditorPaneHTMLEditorKit.setStyleSheet(styleSheet);
        HTMLDocument document = (HTMLDocument) messageEditorPaneHTMLEditorKit.createDefaultDocument();
        browser.setEditorKit(messageEditorPaneHTMLEditorKit);
        browser.setDocument(document);
    }

    /**
     * Returns null rather than throwing for any index outside data.
     */
    private JSONObject getJsonObject(int id) {
        // An empty selection gives -1, which has no row.
        if (data != null && id >= 0 && id < data.size()) {
            return (JSONObject) data.get(id);
        }
        return null;
    }

    /**
     * nextPage sees the raw selected index, so a fetch happens only when the last row is the one
     * selected. An index of -1 or one past the end resets to row 0 and selects it. With no data it
     * returns an empty object, so callers can read title and url without a null check.
     */
    private JSONObject showCurrent() {
        if (data != null && data.size() > 0) {
            int id = list.getSelectedIndex();
            nextPage(id);
            if (id < 0 || id >= data.size()) {
                id = 0;
                list.setSelectedIndex(id);
            }
            final JSONObject obj = (JSONObject) data.get(id);
            showUrl(obj, obj.getString("url"));
            return obj;
        }
        return new JSONObject();
    }

    @AllowConcurrentEvents
    @Subscribe
    public void showNext(NextEvent event) {
        if (data != null && data.size() > 0) {
            int id = list.getSelectedIndex();
            if (event != null && !"down".equals(event.getDirection())) {
                id--;
            } else {
                id++;
            }
            nextPage(id);
            if (id < 0 || id >= data.size()) {
                id = 0;
            }
            list.setSelectedIndex(id);
            final JSONObject obj = (JSONObject) data.get(id);
            showUrl(obj, obj.getString("url"));
            EventBusUtil.post(new StatusEvent(false));
            EventBusUtil.post(new ExposureClickEvent(obj.getString("title"), obj.getString("url"), "click", null,plugin.getName()));
        }
    }

    @Subscribe
    @AllowConcurrentEvents
    public void exposureClickUpload(ExposureClickEvent event) {
        final String type = event.getType();
        JSONObject data = new JSONObject();
        data.put("pluginType", event.getPluginType());
        data.put("keyword", event.getContent());
        switch (type) {
            case "click":
                EventUpload.uploadClick(data, event.getDest());
                break;
            case "exposure":
                JSONArray jsonArray = event.getList();
                EventUpload.uploadView(data, jsonArray);
                break;
            default:
                EventUpload.upload(data);
        }
    }

    @Subscribe
    @AllowConcurrentEvents
    public void clearEvent(ClearEvent clearEvent) {
        browser.setText("");
        JComponent showArea = clearEvent.getShowArea();
        showArea.removeAll();
        showArea.updateUI();
    }

    /**
     * Static form usable before any view exists, hence the null check on browser.
     */
    public static void doClearEvent(ClearEvent clearEvent) {
        if (browser != null) {
            browser.setText("");
        }
        JComponent showArea = clearEvent.getShowArea();
        showArea.removeAll();
        showArea.updateUI();
    }

    @AllowConcurrentEvents
    @Subscribe
    public void scroll(ScrollEvent scrollEvent) {
        // Moves the caret 100 characters on, scrolling the preview, and stops at the document end.
        browser.setCaretPosition(Math.min(browser.getCaretPosition() + 100, browser.getDocument().getLength()));
    }


    /**
     * Runs through UIUpdateUtil. The content type goes back to HTML on each call because a code
     * plugin's row without a url switches it to plain text, so its desc shows as source rather
     * than markup. With a url, the fetched page is shown, reduced by CatchPlugin.getDetail for
     * that plugin. The fallback summary is built before the fetch, so if the fetch fails the error
     * is shown with title, url and desc; if getDetail fails, the raw page follows the error
     * instead.
     */
    private void showUrl(final JSONObject obj, final String url) {
        try {
            UIUpdateUtil.submit(() -> {
                browser.setContentType("text/html");
                if (StringUtils.isEmpty(url)) {
                    if (plugin instanceof CodePlugin) {
                        browser.setContentType("text/plain");
                    }
                    browser.setText(obj.getString("desc"));
                } else {
                    String text = "title:\t" + obj.getString("title") + "<br/>url:\t" + obj.getString("url") + "<br/>描述:\t" + obj.getString("desc");
                    try {
                        text = HttpUtil.get(url);
                        text = plugin instanceof CatchPlugin ? ((CatchPlugin) plugin).getDetail(text) : text;
                        browser.setText(text);
                    } catch (Exception e) {
                        browser.setText("异常：" + e.toString() + "<br/>" + text);
                        e.printStackTrace();
                    }
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each list item is the row's title with two leading spaces, and the renderer gets data to
     * draw the rows.
     */
    public void init() {
        List<String> titleList = new ArrayList<String>();
        data.forEach(item -> {
            JSONObject obj = (JSONObject) item;
            titleList.add("  " + obj.getString("title"));
        });
        list.setCellRenderer(new ListRender(data));
        list.setListData(titleList.toArray());
    }

    /**
     * Runs only for search and code plugins and only when id is the last index. It asks the plugin
     * for page p + 1 of query q taken from the last row, e.g. p 2 requests "3". It blocks the
     * caller until the plugin returns, and an empty or missing result leaves data and the list
     * unchanged.
     */
    private void nextPage(int id) {
        if (isShouldNext() && id == data.size() - 1) {
            final JSONObject obj = (JSONObject) data.get(data.size() - 1);
            String q = obj.getString("q");
            Integer p = obj.getInteger("p");
            PluginResultBO pluginResultBO = plugin.process(q, true, String.valueOf(++p));
            if (pluginResultBO != null && pluginResultBO.getData() != null) {
                JSONObject jsonObject = pluginResultBO.getData();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray != null && jsonArray.size() != 0) {
                    data.addAll(jsonArray);
                    init();
                    updateUI();
                }
            }
        }
    }

    private boolean isShouldNext() {
        return plugin instanceof SearchPlugin || plugin instanceof CodePlugin;
    }

    private void $$$setupUI$$$() {
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    }

}
