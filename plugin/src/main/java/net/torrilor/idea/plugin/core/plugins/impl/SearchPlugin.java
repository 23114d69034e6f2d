/*
 * Runs a paged blog search against a remote JSON endpoint and turns the hits into a list of title
 * and link entries. init builds detail extraction settings, hands them to CatchPlugin's init, then
 * sets the prefixes; process builds the page URL, fetches it, checks the reply's total and
 * result_vos fields and maps each hit. It answers with or without a prefix, and the shown failure
 * paths return null.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * CSDN 博客搜索插件
 */
public class SearchPlugin extends CatchPlugin {

    /**
     * The %d slot takes the page number and the encoded query is appended after q=, e.g. page 2
     * and "java io" give ...&p=2&q=java+io.
     */
    private String url = "https://so.torrilor.net/api/v1/search?t=blog&p=%d&q=";


    @Override
    public void init(JSONObject config) {
        this.name = "csdn_search";
        JSONObject csdnSearch = new JSONObject();
        csdnSearch.put("detail_regex", "<article.*?>.*?</article>");
        csdnSearch.put("detail_regex_id", 0);
        csdnSearch.put("detail_replace_from", "^.*?<main>");
        csdnSearch.put("detail_replace_to", "");

        super.init(csdnSearch);
        // Assigned after super.init, so these prefixes stand whatever the parent's init assigns.
        this.prefixName = new String[]{"search", "so"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Null input becomes an empty string, so the blank check below covers both null and
        // whitespace.
        input = StringUtils.defaultIfEmpty(input, "").trim();
        if (StringUtils.isBlank(input)) {
            return null;
        }

        String targetUrl = null;
        try {
            String tempUrl = null;
            // arg 为页码，默认第 1 页
            if (StringUtils.isBlank(arg)) {
                tempUrl = String.format(url, 1);
            } else {
                tempUrl = String.format(url, Integer.valueOf(arg));
            }

            targetUrl = tempUrl + URLEncoder.encode(input.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        try {
            String text = HttpUtil.get(targetUrl);
            if (StringUtils.isBlank(text)) {
                return null;
            }
            JSONObject searchResult = JSONObject.parseObject(text);
            // A reply missing either field, or with a total of zero or less, counts as no result.
            if (!searchResult.containsKey("total") || !searchResult.containsKey("result_vos")) {
                return null;
            }
            if (searchResult.getIntValue("total") <= 0) {
                return null;
            }
            JSONArray list = searchResult.getJSONArray("result_vos");
            if (list == null || list.size() <= 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            list.forEach(obj -> {
                JSONObject data = (JSONObject)obj;
                JSONObject jsonObject = new JSONObject();
                // HTML tags in titles are stripped, e.g. "<em>java</em> tips" becomes "java tips";
                // the reply's q and p are copied into each entry so every item carries its query
                // and page.
                jsonObject.put("title", data.getString("title").replaceAll("<.*?>", ""));
                jsonObject.put("url", data.get("url"));
                jsonObject.put("q", searchResult.get("q"));
                jsonObject.put("p", searchResult.get("p"));
                jsonArray.add(jsonObject);
            });
            JSONObject result = new JSONObject();
            result.put("size", jsonArray.size());
            result.put("result", jsonArray);
            return PluginResultBO.getSuccessInstance(this, DisplayType.List, result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
