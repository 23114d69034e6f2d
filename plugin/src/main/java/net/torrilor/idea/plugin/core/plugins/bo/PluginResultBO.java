/*
 * Result a plugin hands to QueryManager: the plugin, a success flag, a DisplayType and a JSON
 * payload. The text and component factories put the payload under the keys QueryManager.show
 * reads, "text" and "component". List results need a "result" array supplied through
 * getSuccessInstance.
 */
package net.torrilor.idea.plugin.core.plugins.bo;

import com.alibaba.fastjson.JSONObject;

import javax.swing.JComponent;

import net.torrilor.idea.plugin.core.plugins.Plugin;

/**
 * 插件处理结果
 */
public class PluginResultBO {

    private Plugin plugin;

    private boolean success;

    private DisplayType displayType;

    private JSONObject data;

    /**
     * data is kept by reference; a null data makes QueryManager treat even a success as no result.
     */
    public static PluginResultBO getSuccessInstance(Plugin plugin, DisplayType displayType, JSONObject data) {
        PluginResultBO resultBO = new PluginResultBO();
        resultBO.plugin = plugin;
        resultBO.success = true;
        resultBO.displayType = displayType;
        resultBO.data = data;
        return resultBO;
    }

    public static PluginResultBO getSuccessInstanceWithTextArea(Plugin plugin, String text) {
        JSONObject data = new JSONObject();
        data.put("text", text);
        return getSuccessInstance(plugin, DisplayType.TextArea, data);
    }

    public static PluginResultBO getSuccessInstanceWithComponent(Plugin plugin, JComponent component) {
        JSONObject data = new JSONObject();
        data.put("component", component);
        return getSuccessInstance(plugin, DisplayType.Component, data);
    }

    /**
     * Leaves success false and the type and data null, so QueryManager rejects it while the plugin
     * is still known.
     */
    public static PluginResultBO getFailInstance(Plugin plugin) {
        PluginResultBO resultBO = new PluginResultBO();
        resultBO.plugin = plugin;
        return resultBO;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public boolean isSuccess() {
        return success;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public JSONObject getData() {
        return data;
    }
}
