/*
 * Routes one line of query input to a registered plugin and shows the result in the dialog's area.
 * query runs process through UIUpdateUtil, schedules show on the Swing event thread, then posts
 * query, exposure and status events. process tries the first word against each plugin's prefix
 * keywords. Only when no keyword matches does it offer the whole text to each plugin in list
 * order, keeping the first result isShown accepts.
 */
package net.torrilor.idea.plugin.core.plugins;

import com.alibaba.fastjson.JSONArray;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.core.plugins.factory.PluginFactory;
import net.torrilor.idea.plugin.core.plugins.impl.CalculatePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.CodePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.CurlPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.DocumentPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.HelpPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.HistoryPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.IpPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.JsonPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.MavenPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.NotePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.QRCodePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.SearchPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.TimePlugin;
import net.torrilor.idea.plugin.core.plugins.impl.WordPlugin;
import net.torrilor.idea.plugin.event.ClearEvent;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.ExposureClickEvent;
import net.torrilor.idea.plugin.event.QueryEvent;
import net.torrilor.idea.plugin.event.StatusEvent;
import net.torrilor.idea.plugin.ui.ListView;
import net.torrilor.idea.plugin.util.JComponentUtils;
import net.torrilor.idea.plugin.util.UIUpdateUtil;

/**
 * 查询入口：按前缀选择插件，否则依次自动匹配
 */
public class QueryManager {

    /**
     * Filled once at class load; the order decides which plugin wins a shared keyword and which
     * answers first when auto-matching.
     */
    private static final List<Plugin> plugins = new ArrayList<>();

    static {
        // 前三个只回答属于自己的输入，搜索插件回答其余的
        Arrays.asList(CalculatePlugin.class, IpPlugin.class, CurlPlugin.class, SearchPlugin.class,
                CodePlugin.class, JsonPlugin.class, TimePlugin.class, QRCodePlugin.class, MavenPlugin.class,
                DocumentPlugin.class, NotePlugin.class, HelpPlugin.class, HistoryPlugin.class, WordPlugin.class)
                .forEach(clazz -> plugins.add(PluginFactory.getPlugin(clazz)));
    }

    public static List<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * Returns at once; the events are posted from the submitted task without waiting for show to
     * finish on the event thread.
     */
    public static void query(JPanel area, String text) {
        UIUpdateUtil.submit(() -> {
            PluginResultBO resultBO = process(text);
            SwingUtilities.invokeLater(() -> show(area, resultBO));
            String pluginName = resultBO == null ? null : resultBO.getPlugin().getName();
            EventBusUtil.post(new QueryEvent(text));
            EventBusUtil.post(new ExposureClickEvent(text, null, ExposureClickEvent.QUERY, null, pluginName));
            // Exposure events go only with list results, carrying the rows ListView shows.
            if (resultBO != null && resultBO.getDisplayType() == DisplayType.List) {
                JSONArray list = resultBO.getData().getJSONArray("result");
                EventBusUtil.post(new ExposureClickEvent(text, null, ExposureClickEvent.EXPOSURE, list, pluginName));
            }
            EventBusUtil.post(new StatusEvent(false));
        });
    }

    /**
     * Example: "time   now" splits into "time" and "now"; if a plugin lists time as a keyword,
     * only that plugin runs, and its failure returns null with no auto-matching.
     */
    public static PluginResultBO process(String text) {
        String[] words = text.trim().split("\\s+", 2);
        for (Plugin plugin : plugins) {
            // Requires every registered plugin to be an AbstractPlugin with a non-null keyword
            // array, or the cast or Arrays.asList throws.
            if (Arrays.asList(((AbstractPlugin) plugin).getPrefixName()).contains(words[0])) {
                PluginResultBO resultBO = plugin.process(words.length > 1 ? words[1].trim() : "", true, null);
                return isShown(resultBO) ? resultBO : null;
            }
        }
        for (Plugin plugin : plugins) {
            // Offers the original untrimmed text, not the split words.
            PluginResultBO resultBO = plugin.process(text, false, null);
            if (isShown(resultBO)) {
                return resultBO;
            }
        }
        return null;
    }

    /**
     * A getFailInstance result never passes, since its success flag stays false.
     */
    private static boolean isShown(PluginResultBO resultBO) {
        return resultBO != null && resultBO.isSuccess() && resultBO.getData() != null;
    }

    private static void show(JPanel area, PluginResultBO resultBO) {
        ListView.doClearEvent(new ClearEvent(area, null));
        // 结果占满整个区域，而不是对话框十行网格中的一行
        area.setLayout(new BorderLayout());
        // Needs the area already placed in a parent; the result then fills the size the parent has
        // now.
        area.setPreferredSize(area.getParent().getSize());
        JComponent component;
        if (resultBO == null) {
            component = JComponentUtils.createTextPanel("没有找到结果");
        } else if (resultBO.getDisplayType() == DisplayType.List) {
            ListView listView = new ListView(resultBO.getData().getJSONArray("result"), resultBO.getPlugin());
            listView.init();
            component = listView;
        } else if (resultBO.getDisplayType() == DisplayType.TextArea) {
            component = JComponentUtils.createJScrollPane(JComponentUtils.creatJTextArea(0, resultBO.getData().getString("text")));
        } else {
            // Component results must hold a JComponent under "component", as
            // getSuccessInstanceWithComponent stores it, or this cast throws.
            component = (JComponent) resultBO.getData().get("component");
        }
        area.add(component, BorderLayout.CENTER);
        // revalidate redoes the layout for the swapped child and repaint redraws it, so the old
        // result does not stay on screen.
        area.revalidate();
        area.repaint();
    }
}
