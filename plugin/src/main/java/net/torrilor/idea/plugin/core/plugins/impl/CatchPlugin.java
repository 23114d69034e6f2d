/*
 * Scrapes a configured web page for a keyword. init copies the URL, regexes, capture group indices
 * and replacement rules from a JSON config into fields. process then uses them to build a search
 * URL, fetch the HTML, clean it with regex replacements and turn the regex matches into a list of
 * title/url/desc items. getDetail applies the separate detail regex and replacements to a page's
 * HTML to pull out one fragment. These fields are set only in init, so init must run before
 * process or getDetail.
 */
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
 * 爬虫，爬取指定的网页
 */
public class CatchPlugin extends AbstractPlugin {

    private String url;

    private String listRegex;

    /**
     * Capture group indices in the order url, title, desc; process expects each match to give
     * exactly three strings in that order.
     */
    private int[] listItemRegex;

    private String itemUrlPrefix;

    private boolean showDesc;

    private String detailRegex;

    private int detailRegexId;

    private String detailReplaceFrom;

    private String detailReplaceTo;

    private String listReplaceFrom;

    private String listReplaceTo;

    private String contentInclude;

    /**
     * When true, a blank input still triggers a fetch, but only if the call came with a prefix
     * name.
     */
    private boolean emptyInput;

    private Map<String, String> listReplace;

    private Map<String, String> detailReplace;

    @Override
    public void init(JSONObject json) {

        // A blank configured name leaves whatever name the object already holds.
        if (StringUtils.isNotBlank(json.getString("name"))) {
            this.name = json.getString("name");
        }

        this.prefixName = json.getObject("prefix_name", String[].class);

        this.url = json.getString("url");

        this.listRegex = json.getString("list_regex");

        // fastjson's getIntValue gives 0 for an absent key, so a missing index falls back to group
        // 0.
        this.listItemRegex = new int[]{json.getIntValue("list_item_regex_url"), json.getIntValue("list_item_regex_title"), json.getIntValue("list_item_regex_desc")};

        this.itemUrlPrefix = json.getString("item_url_prefix");

        this.showDesc = json.containsKey("show_desc") ? json.getBooleanValue("show_desc") : false;

        this.emptyInput = json.containsKey("empty_input") ? json.getBooleanValue("empty_input") : false;

        this.detailRegex = json.getString("detail_regex");

        this.detailRegexId = json.getIntValue("detail_regex_id");

        this.detailReplaceFrom = json.getString("detail_replace_from");

        this.detailReplaceTo = json.getString("detail_replace_to");

        this.contentInclude = json.getString("content_include");

        this.listReplaceFrom = json.getString("list_replace_from");

        this.listReplaceTo = json.getString("list_replace_to");

        // Each key is a regex and each value its replacement; the field is null when the key is
        // absent, and both process and getDetail then skip the extra replacements.
        this.listReplace = json.containsKey("list_replaces") ? (Map<String, String>) json.getObject("list_replaces", Map.class) : null;

        this.detailReplace = json.containsKey("detail_replaces") ? (Map<String, String>) json.getObject("detail_replaces", Map.class) : null;

    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {

        input = StringUtils.defaultIfEmpty(input, "").trim();

        // Blank input returns null, unless hasPrefixName and emptyInput are both true; in that
        // case {keyword} is filled with an empty string.
        if (StringUtils.isBlank(input) && !(hasPrefixName && this.emptyInput)) {
            return null;
        }

        try {
            // Every {keyword} placeholder gets the UTF-8 URL-encoded input, e.g. "a b" becomes
            // "a+b"; the outer try exists only for the checked encoding exception.
            String temp = this.url.replace("{keyword}", URLEncoder.encode(input.trim(), "utf-8"));
            try {
                System.out.println(temp);
                String html = HttpUtil.get(temp);

                if (StringUtils.isBlank(html)) {
                    return null;
                }

                // The single from/to replacement runs before the map replacements; all are regexes
                // applied to the whole page, and map entries run in the map's iteration order.
                if (StringUtils.isNotBlank(listReplaceFrom)) {
                    html = html.replaceAll(listReplaceFrom, listReplaceTo);
                }

                if (listReplace != null && listReplace.size() > 0) {
                    for (Map.Entry<String, String> entry : listReplace.entrySet()) {
                        html = html.replaceAll(entry.getKey(), entry.getValue());
                    }
                }

                List<String[]> list = ValueUtil.getValues(html, this.listRegex, this.listItemRegex);

                if (list != null && list.size() > 0) {

                    JSONArray result = new JSONArray();

                    for (String[] strings : list) {

                        // Matches that do not carry exactly url, title and desc are dropped
                        // instead of failing the whole list.
                        if (strings == null || strings.length != 3) {
                            continue;
                        }

                        JSONObject json = new JSONObject();

                        String title = "";
                        String desc = "";

                        // Tags are stripped non-greedily, e.g. "<b>Java</b> tips" becomes "Java
                        // tips"; an item whose title is blank afterwards is skipped.
                        title = StringUtils.defaultIfEmpty(strings[1], "").replaceAll("<.*?>", "");

                        desc = strings[2];

                        if (StringUtils.isBlank(title)) {
                            continue;
                        }

                        // The filter checks the raw matched url, before itemUrlPrefix is
                        // prepended.
                        if (StringUtils.isNotBlank(this.contentInclude) && !(strings[0].contains(this.contentInclude))) {
                            continue;
                        }

                        json.put("show_desc", this.showDesc);
                        json.put("title", title);
                        json.put("url", ((StringUtils.isEmpty(this.itemUrlPrefix) ? "" : this.itemUrlPrefix) + strings[0]));
                        json.put("desc", desc);

                        result.add(json);
                    }

                    // If every match was skipped, this still returns success with size 0; only a
                    // null or empty match list falls through to return null.
                    JSONObject data = new JSONObject();

                    data.put("size", result.size());
                    data.put("result", result);
                    return PluginResultBO.getSuccessInstance(this, DisplayType.List, data);
                }
            } catch (Exception e) {
                // Any failure while fetching or parsing yields null rather than a partial list.
                e.printStackTrace();
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    public String getDetail(String html) {

        // Empty HTML, or no detail regex configured, returns the input unchanged.
        if (StringUtils.isEmpty(html)) {
            return html;
        }

        if (StringUtils.isEmpty(this.detailRegex)) {
            return html;
        }

        String value = ValueUtil.getValue(html, this.detailRegex, this.detailRegexId);

        if (StringUtils.isNotEmpty(value)) {

            // The single replacement runs only on a non-empty extract with a non-null target; the
            // map replacements then run on any non-blank extract.
            if (StringUtils.isNotEmpty(this.detailReplaceFrom)) {
                if (this.detailReplaceTo != null) {
                    value = value.replaceAll(this.detailReplaceFrom, this.detailReplaceTo);
                }
            }
        }

        if (StringUtils.isNotBlank(value)) {
            if (this.detailReplace != null && this.detailReplace.size() > 0) {
                for (Map.Entry<String, String> entry : this.detailReplace.entrySet()) {
                    value = value.replaceAll(entry.getKey(), entry.getValue());
                }
            }
        }

        return value;

    }

}
