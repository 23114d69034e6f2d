package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.ValueUtil;

import org.apache.commons.lang.StringUtils;

/**
 * The type Catch plugin.
 */
public class CatchPlugin extends AbstractPlugin {

    private String url;
    //列表项正则
    private String listRegex;
    //列表项url、title、desc 对应的正则匹配组序列
    private int[] listItemRegex;
    //列表项url前缀
    private String itemUrlPrefix;
    //是否显示列表项简介
    private boolean showDesc;
    //详情正则
    private String detailRegex;
    //详情正则匹配组序列
    private int detailRegexId;
    //详情正则替换 源
    private String detailReplaceFrom;
    //详情正则替换 目标
    private String detailReplaceTo;
    //列表处理正则替换 源
    private String listReplaceFrom;
    //列表处理正则替换 目标
    private String listReplaceTo;
    //列表项过滤包含内容
    private String contentInclude;
    /**
     * 空输入是否执行
     */
    private boolean emptyInput;

    /**
     * 列表页re正则替换
     */
    private Map<String, String> listReplace;

    private Map<String, String> detailReplace;


    /**
     * Init.
     *
     * @param config the config
     */
    @Override
    public void init(JSONObject config) {
        this.name = config.getString("name");
        this.prefixName = config.getObject("prefix_name", String[].class);
        this.url = config.getString("url");
        this.listRegex = config.getString("list_regex");
        // Order matters: index 0 is the url group, 1 the title group and 2 the desc group, and
        // process reads item[0], item[1] and item[2] by that position. A missing key gives group
        // 0.
        this.listItemRegex = new int[]{
                config.getIntValue("list_item_regex_url"),
                config.getIntValue("list_item_regex_title"),
                config.getIntValue("list_item_regex_desc")
        };
        this.itemUrlPrefix = config.getString("item_url_prefix");
        // show_desc and empty_input default to false when absent.
        this.showDesc = config.containsKey("show_desc") ? config.getBooleanValue("show_desc") : false;
        this.emptyInput = config.containsKey("empty_input") ? config.getBooleanValue("empty_input") : false;
        this.detailRegex = config.getString("detail_regex");
        this.detailRegexId = config.getIntValue("detail_regex_id");
        this.detailReplaceFrom = config.getString("detail_replace_from");
        this.detailReplaceTo = config.getString("detail_replace_to");
        this.contentInclude = config.getString("content_include");
        this.listReplaceFrom = config.getString("list_replace_from");
        this.listReplaceTo = config.getString("list_replace_to");
        // Replacement maps are applied in the map's own iteration order, so rules that overlap may
        // give different results if that order changes.
        this.listReplace = config.containsKey("list_replaces") ? config.getObject("list_replaces", Map.class) : null;
        this.detailReplace = config.containsKey("detail_replaces") ? config.getObject("detail_replaces", Map.class) : null;

    }

    /**
     * Process plugin result bo.
     *
     * @param input         the input
     * @param hasPrefixName the has prefix name
     * @return the plugin result bo
     */
    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Null input is normalized to an empty trimmed string before the blank check.
        input = StringUtils.defaultIfEmpty(input, "").trim();
        // Blank input proceeds only when the plugin was named explicitly and empty_input is
        // enabled; otherwise nothing is fetched.
        if (StringUtils.isBlank(input) && (!hasPrefixName || !emptyInput)) {
            return null;
        }
        try {
            // The keyword is URL-encoded before substitution; every "{keyword}" occurrence in the
            // configured url is replaced.
            String targetUrl = url.replace("{keyword}", URLEncoder.encode(input.trim(), "utf-8"));
            try {
                System.out.println(targetUrl);
                String text = HttpUtil.get(targetUrl);
                if (StringUtils.isBlank(text)) {
                    return null;
                }

                //列表正则替换
                if (StringUtils.isNotBlank(listReplaceFrom)) {
                    // Single-pair replacement runs before the map replacements, so map patterns
                    // see its output. Both are regular expressions, not literal text.
                    text = text.replaceAll(listReplaceFrom, listReplaceTo);
                }
                if (listReplace != null && listReplace.size() > 0) {
                    for (Map.Entry<String, String> entry : listReplace.entrySet()) {
                        text = text.replaceAll(entry.getKey(), entry.getValue());
                    }
                }

                List<String[]> list = ValueUtil.getValues(text, listRegex, listItemRegex);
                if (list == null || list.size() <= 0) {
                    return null;
                }

                JSONArray jsonArray = new JSONArray();
                for (String[] item : list) {
                    // Items are skipped unless exactly three groups came back, matching the three
                    // indexes in listItemRegex.
                    if (item == null || item.length != 3) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // HTML tags are stripped from the title; a title that ends up blank drops the
                    // item.
                    String title = StringUtils.defaultIfEmpty(item[1], "").replaceAll("<.*?>", "");
                    String desc = item[2];
                    if (StringUtils.isBlank(title)
                            || (StringUtils.isNotBlank(contentInclude) && !item[0].contains(contentInclude))) {
                        continue;
                    }
                    jsonObject.put("show_desc", showDesc);
                    jsonObject.put("title", title);
                    // A null prefix is treated as empty so the url is not prefixed with "null".
                    jsonObject.put("url", (StringUtils.isEmpty(itemUrlPrefix) ? "" : itemUrlPrefix) + item[0]);
                    jsonObject.put("desc", desc);
                    jsonArray.add(jsonObject);
                }
                JSONObject result = new JSONObject();
                result.put("size", jsonArray.size());
                result.put("result", jsonArray);
                return PluginResultBO.getSuccessInstance(this, DisplayType.List, result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从详情页捕获详情文本
     *
     * @param text 详情页内容
     * @return 详情文本
     */
    public String getDetail(String text) {
        // With no detail regex the page text is returned unchanged.
        if (StringUtils.isEmpty(text)
                || StringUtils.isEmpty(detailRegex)) {
            return text;
        }
        text = ValueUtil.getValue(text, detailRegex, detailRegexId);

        //详情正则替换
        if (StringUtils.isNotEmpty(text)
                && StringUtils.isNotEmpty(detailReplaceFrom)
                && detailReplaceTo != null) {
            text = text.replaceAll(detailReplaceFrom, detailReplaceTo);
        }


        //详情页re正则替换
        if (StringUtils.isNotBlank(text) && detailReplace != null && detailReplace.size() > 0) {
            for (Map.Entry<String, String> entry : detailReplace.entrySet()) {
                text = text.replaceAll(entry.getKey(), entry.getValue());
            }
        }

        return text;
    }

}
