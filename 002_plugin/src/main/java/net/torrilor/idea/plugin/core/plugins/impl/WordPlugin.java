package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 单词查询
 */
public class WordPlugin extends AbstractPlugin {

    private String url = "https://dict.iciba.com/dictionary/word/suggestion?word=%s&nums=5";


    @Override
    public void init(JSONObject config) {
        this.name = "word";
        this.prefixName = new String[]{"word"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        if (StringUtils.isBlank(input) && !hasPrefixName) {
            return null;
        }
        input = StringUtils.defaultIfEmpty(input, "").trim();
        // Lookups run only with the prefix and a non-blank word.
        if (StringUtils.isBlank(input) || !hasPrefixName) {
            return null;
        }
        try {
            // The word is URL-encoded before being put into the query string, and at most five
            // suggestions are asked for.
            String text = HttpUtil.get(String.format(url, URLEncoder.encode(input, "utf-8")));
            if (StringUtils.isBlank(text)) {
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "获取数据异常");
            }
            StringBuilder builder = new StringBuilder();
            JSONObject result = JSONObject.parseObject(text);
            JSONArray array = result.getJSONArray("message");
            // Suggestions are used only when status is 1 and the list is non-empty. A missing
            // status throws, and the catch shows the error text.
            if (result.getInteger("status") == 1 && !CollectionUtils.isEmpty(array)) {
                array.forEach(obj -> {
                    JSONObject data = (JSONObject)obj;
                    // One line per suggestion: the key, a space, then its paraphrase.
                    builder.append(data.getString("key")).append(" ").append(data.getString("paraphrase") + "\n");
                });
            }
            // An empty result shows the not-found text instead of a blank area.
            String s = StringUtils.isBlank(builder.toString()) ? "查不到数据~~(目前不支持复合词查询)" : builder.toString();
            return PluginResultBO.getSuccessInstanceWithTextArea(this, s);
        } catch (Exception e) {
            e.printStackTrace();
            return PluginResultBO.getSuccessInstanceWithTextArea(this, "查询异常");
        }
    }
}
