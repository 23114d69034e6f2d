/*
 * Looks up Maven artifacts by keyword through a public repository search endpoint and turns each
 * hit into an HTML-escaped dependency snippet for a list display. init sets the name and two
 * prefixes, and process runs only when one of them was typed. A network, parse or format failure
 * ends in null rather than an error entry.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 查询maven依赖语句
 */
public class MavenPlugin extends AbstractPlugin {

    @Override
    public void init(JSONObject config) {
        this.name = "maven";
        this.prefixName = new String[]{"maven", "mvn"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Searching needs both a non-blank term and an explicit prefix, so plain input never
        // triggers a network call.
        if (StringUtils.isBlank(input) || !hasPrefixName) {
            return null;
        }
        try {
            String url = "https://maven.aliyun.com/artifact/aliyunMaven/searchArtifactByWords?_input_charset=utf-8&queryTerm="
                        + URLEncoder.encode(input.trim(), "utf-8") + "&repoId=central";
            String text = HttpUtil.get(url);
            // A body that does not start with a brace, such as an HTML error page, is treated as
            // no result instead of being parsed.
            if (StringUtils.isEmpty(text) || !text.startsWith("{")) {
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(text);
            if (!jsonObject.containsKey("successful") || !jsonObject.getBooleanValue("successful")) {
                return null;
            }

            JSONArray result = new JSONArray();
            JSONArray jsonArray = jsonObject.getJSONArray("object");
            jsonArray.forEach(obj -> {
                JSONObject item = (JSONObject) obj;
                JSONObject resultItem = new JSONObject();

                // The packaging line is added only when packaging is "pom"; for any other
                // packaging the snippet holds groupId, artifactId and version only.
                String desc = "<dependency>\n" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;<groupId>" + item.getString("groupId") + "</groupId>\n" +
                        "&nbsp;&nbsp;&nbsp;&nbsp;<artifactId>" + item.getString("artifactId") + "</artifactId>\n" +
                        ("pom".equals(item.getString("packaging")) ?
                                "&nbsp;&nbsp;&nbsp;&nbsp;<packaging>" + item.getString("packaging") + "</packaging>\n" : "") +
                        "&nbsp;&nbsp;&nbsp;&nbsp;<version>" + item.getString("version") + "</version>\n" +
                        "</dependency>";
                // Escaping happens after the &nbsp; indents are built, so they still render as
                // spaces. The angle brackets show as text, and newlines become <br/> for the HTML
                // list.
                desc = desc.replace("<", "&lt;").replace(">", "&gt;").replaceAll("\n", "<br/>");
                resultItem.put("show_desc", true);
                resultItem.put("title", "repositoryId: " + item.getString("repositoryId") + ", " + item.getString("fileName"));
                // Because newlines are already <br/> here, the greedy pattern can span the whole
                // snippet, cutting from the first '#' to the character after the last "maven".
                resultItem.put("desc", desc.replaceAll("#.*maven.", ""));
                result.add(resultItem);
            });

            // With zero hits the data stays null, yet a success result is still returned, so
            // callers must handle a success that carries no data.
            JSONObject resultJson = null;
            if (result.size() != 0) {
                resultJson = new JSONObject();
                resultJson.put("size", result.size());
                resultJson.put("result", result);
            }
            return PluginResultBO.getSuccessInstance(this, DisplayType.List, resultJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
