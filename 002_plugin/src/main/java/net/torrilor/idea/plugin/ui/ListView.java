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

import net.torrilor.idea.plugin.core.plugins.Plugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.core.plugins.impl.CatchPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.CodePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.SearchPlugin;
import net.torrilor.idea.plugin.event.ClearEvent;
import net.torrilor.idea.plugin.event.ClickEvent;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.ExposureEvent;
import net.torrilor.idea.plugin.event.NextEvent;
import net.torrilor.idea.plugin.event.ScrollEvent;
import net.torrilor.idea.plugin.event.StatusEvent;
import net.torrilor.idea.plugin.monitor.EventUpload;
import net.torrilor.idea.plugin.util.BrowserUtil;
import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.UIUpdateUtil;

import org.apache.commons.lang.StringUtils;

public class ListView extends JPanel {
    private JSONArray data;
    private static JList list;
    private static JEditorPane browser;
    private static JScrollPane browserPane;
    private static JScrollPane listPane;
    private Plugin plugin;

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    public static JEditorPane getBrowser() {
        return browser;
    }

    public static void setBrowser(JEditorPane browser) {
        ListView.browser = browser;
    }

    public ListView() {
        $$$setupUI$$$();
    }

    public ListView(JSONArray data, Plugin plugin) {
        $$$setupUI$$$();
        this.setLayout(new GridLayout(1, 2, 0, 0));
        this.setPreferredSize(new Dimension(QueryDialog.getCurrentWidth() - 50, QueryDialog.getCurrentHeight() - 50));

        //避免多次初始化
        if (list == null) {
            list = new JBList<>();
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
            browser.setAlignmentX(10f);

            browserPane = new JScrollPane(browser);
            browserPane.getVerticalScrollBar().setUI(new IdeaScrollBarUI());
        }
        setPlugin(plugin);
        setData(data);


        add(listPane);
        add(browserPane);

        list.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == 40 || e.getKeyCode() == 38) {
                    showCurrent();
                }
            }
        });
        list.addMouseListener(new MouseListener() {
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
                            url += "&from=idea_plugin";
                        }
                        BrowserUtil.open(url);
                    }
                }

                jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
                EventBusUtil.post(new ClickEvent(jsonObject.getString("title"), jsonObject.getString("url"), null));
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

        EventBusUtil.getEventBus().register(this);


    }

    private JSONObject getJsonObject(int id) {
        if (data == null || id >= data.size()) {
            return null;
        } else {
            return (JSONObject) data.get(id);
        }
    }

    private JSONObject showCurrent() {
        if (data != null && data.size() > 0) {
            int id = list.getSelectedIndex();
            nextPage(id);
            if (id < 0 || id >= data.size()) {
                id = 0;
                list.setSelectedIndex(id);
            }
            JSONObject obj = (JSONObject) data.get(id);
            showUrl(obj, obj.getString("url"));
            return obj;
        } else {
            return new JSONObject();
        }
    }

    @AllowConcurrentEvents
    @com.google.common.eventbus.Subscribe()
    public void showNext(NextEvent event) {
        if (data != null && data.size() > 0) {
            int id = list.getSelectedIndex();
            if (event != null && !"down".equals(event.getDirection())) {//往上
                id = id - 1;
            } else {
                id = id + 1;
            }
            nextPage(id);
            if (id < 0 || id >= data.size()) {
                id = 0;

            }
            list.setSelectedIndex(id);
            JSONObject obj = (JSONObject) data.get(id);
            showUrl(obj, obj.getString("url"));
            EventBusUtil.post(new StatusEvent(false));
            EventBusUtil.post(new ClickEvent(obj.getString("title"), obj.getString("url"), null));
        }


    }

    @Subscribe
    @AllowConcurrentEvents
    public void exposureUplode(ExposureEvent exposureEvent) {
        JSONArray jsonArray = exposureEvent.getList();
        EventUpload.uploadView(jsonArray);
    }

    @Subscribe
    @AllowConcurrentEvents
    public void clickUplode(ClickEvent clickEvent) {
        EventUpload.uploadClick(clickEvent.getContent(), clickEvent.getDest(), "click");
    }

    @Subscribe
    @AllowConcurrentEvents
    public void clearEvent(ClearEvent clearEvent) {
        browser.setText("");
        JComponent showArea = clearEvent.getShowArea();
        showArea.removeAll();
        showArea.updateUI();

    }

    public static void doClearEvent(ClearEvent clearEvent) {
        if (browser != null) {
            browser.setText("");
        }
        JComponent showArea = clearEvent.getShowArea();
        showArea.removeAll();
        showArea.updateUI();

    }

    @AllowConcurrentEvents
    @com.google.common.eventbus.Subscribe()
    public void scroll(ScrollEvent scrollEvent) {
        browser.setCaretPosition(browser.getCaretPosition() + 100);
    }

    private void showUrl(JSONObject obj, String url) {
        try {
            UIUpdateUtil.submit(new Runnable() {
                @Override
                public void run() {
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
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void init() {
        List<String> titleList = new ArrayList<>();
        data.forEach(item -> {
            JSONObject obj = (JSONObject) item;
            titleList.add("  " + obj.getString("title"));
        });
        list.setListData(titleList.toArray());
    }

    private void nextPage(int id) {
        if (isShouldNext() && id == data.size() - 1) {
            JSONObject obj = (JSONObject) data.get(data.size() - 1);
            String q = obj.getString("q");
            Integer p = obj.getInteger("p");
            PluginResultBO pluginResultBO = plugin.process(q, true, String.valueOf(++p));
            if (pluginResultBO == null || pluginResultBO.getData() == null) return;
            JSONObject jsonObject = (JSONObject) pluginResultBO.getData();
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            if (jsonArray == null || jsonArray.size() == 0) return;
            data.addAll(jsonArray);
            init();
            this.updateUI();
        }

    }

    private boolean isShouldNext() {
        return plugin instanceof SearchPlugin || plugin instanceof CodePlugin;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        new JPanel().setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    }

}
