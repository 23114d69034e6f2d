/*
 * Searches a remote code-search API for the typed text and turns the JSON hits into a list
 * display. process builds the page URL and fetches it with HttpUtil. It then checks that the
 * response reports a positive total and a non-empty result_vos array. Each hit becomes a title, an
 * HTML-unescaped description and the response's q and p values. Network, parsing or mapping
 * failures print a stack trace and return null, so callers get either a full list or nothing.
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

public class CodePlugin extends CatchPlugin {

    /**
     * %d takes the page number, and the encoded query is appended after q=.
     */
    private static final String codeUrl = "https://so.torrilor.net/api/v1/search?t=code&platform=pc&p=%d&q=";

    @Override
    public void init(JSONObject config) {
        this.name = "code";
        this.prefixName = new String[]{"code"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String pageNum) {
        input = StringUtils.defaultIfEmpty(input, "").trim();
        if (StringUtils.isBlank(input)) {
            return null;
        }
        try {

            String tempUrl;
            // A blank page argument means page 1; otherwise "3" fills in p=3.
            if (StringUtils.isBlank(pageNum)) {
                tempUrl = String.format(codeUrl, 1);
            } else {
                tempUrl = String.format(codeUrl, Integer.valueOf(pageNum));
            }
            // URLEncoder.encode declares UnsupportedEncodingException, which the outer catch
            // handles; the inner try covers the request and the JSON handling.
            String targetUrl = tempUrl + URLEncoder.encode(input.trim(), "utf-8");
            try {
                String text = HttpUtil.get(targetUrl);
                if (StringUtils.isBlank(text)) {
                    return null;
                }
                JSONObject searchResult = JSONObject.parseObject(text);
                if (!searchResult.containsKey("total")
                        || !searchResult.containsKey("result_vos")
                        || searchResult.getIntValue("total") <= 0) {
                    return null;
                }
                JSONArray list = searchResult.getJSONArray("result_vos");
                if (list == null || list.size() <= 0) {
                    return null;
                }

                JSONArray jsonArray = new JSONArray();
                list.forEach(item -> {
                    JSONObject data = (JSONObject) item;
                    JSONObject jsonObject = new JSONObject();
                    // Markup tags are removed from titles, e.g. "<em>map</em> util" becomes "map
                    // util". A hit without a title throws here, and the whole search then returns
                    // null.
                    jsonObject.put("title", data.getString("title").replaceAll("<.*?>", ""));
                    jsonObject.put("show_desc", true);
                    jsonObject.put("desc", format(data.getString("body")));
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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Unescapes a few HTML entities. "&lt" and "&gt" also consume one following character,
     * normally the semicolon, so "&lt;b&gt;" becomes "<b>".
     */
    private String format(String input) {
        return input
                .replaceAll("&lt.?", "<")
                .replaceAll("&gt.?", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("&copy;", "©")
                .replaceAll("&reg;", "®")
                .replaceAll("&nbsp;", " ");
    }

}
