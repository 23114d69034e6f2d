/*
 * Contract for query plugins; hasPrefixName is true when QueryManager matched a keyword and passes
 * only the text after it.
 */
package net.torrilor.idea.plugin.core.plugins;

import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;

/**
 * 插件：输入框的一段输入交给它处理
 */
public interface Plugin {

    void init(JSONObject config);

    PluginResultBO process(String input, boolean hasPrefixName, String arg);

    String getName();
}
