/*
 * Shows tutorial pages from a fixed documentation site for a known set of topic names by
 * delegating to a CatchPlugin. init builds a scraping config of list and detail regexes plus
 * link-rewriting replacements, then creates the CatchPlugin from it. process accepts only prefixed
 * input that names a known topic. It points the shared config's url at that topic's page,
 * re-initialises the CatchPlugin and lets it do the fetch.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.core.plugins.factory.PluginFactory;

import org.apache.commons.lang.StringUtils;

public class DocumentPlugin extends AbstractPlugin {

    private CatchPlugin catchPlugin;

    private JSONObject catchConfig;

    /**
     * Used only as a set of valid topic names; each name maps to itself.
     */
    private Map<String, String> documentMap = new HashMap<>();

    private String documentList;

    /**
     * Topics whose page does not follow defaultUrl's pattern, mapped to full page URLs.
     */
    private Map<String, String> urlMap = new HashMap<>();

    private String defaultUrl = "https://www.runoob.com/{keyword}/{keyword}-tutorial.html";

    @Override
    public void init(JSONObject config) {
        this.name = "document";
        this.prefixName = new String[]{this.name, "doc"};

        this.catchConfig = new JSONObject();
        this.catchConfig.put("name", "document_search");
        this.catchConfig.put("url", defaultUrl);
        // Each match is one tutorial link; group 1 serves as both title and description, and group
        // 2 as the link.
        this.catchConfig.put("list_regex", "<a .*?target=\"_top\" title=\"(.*?)\" +href=\"(.*?)\"");
        this.catchConfig.put("list_item_regex_title", 1);
        this.catchConfig.put("list_item_regex_url", 2);
        this.catchConfig.put("list_item_regex_desc", 1);
        this.catchConfig.put("detail_regex", "<div class=\"article-intro\" id=\"content\">(.*?)<div class=\"previous-next-links\">");
        this.catchConfig.put("detail_regex_id", 1);
        Map<String, String> listReplace = new HashMap<>();
        // Turns root-relative links into absolute links on the same site, so they still resolve
        // when shown outside that site.
        listReplace.put("href=\"/", "href=\"https://www.runoob.com/");
        listReplace.put("&#8211; ", "");
        this.catchConfig.put("list_replaces", listReplace);
        Map<String, String> detailReplace = new HashMap<>();
        detailReplace.put("src=\"/images/", "src=\"https://www.runoob.com/images/");
        detailReplace.put("src=\"//", "src=\"https://");
        this.catchConfig.put("detail_replaces", detailReplace);

        this.catchPlugin = (CatchPlugin) PluginFactory.getCatchPlugin(catchConfig);

        this.documentList = "html,html5,h5,css,css3,js,jquery,bootstrap,vue,echarts,json,linux,docker,lua,python3,python,numpy,java,scala,go,c,c++,c#,sql,mysql,postgresql,php,mongodb,redis,maven,git,regexp,design,markdown,http,browser,tcpip,w3c,swift,kotlin";
        for (String s : this.documentList.split(",")) {
            this.documentMap.put(s, s);
        }

        this.urlMap.put("c", "https://www.runoob.com/cprogramming/c-tutorial.html");
        this.urlMap.put("c++", "https://www.runoob.com/cplusplus/cpp-tutorial.html");
        this.urlMap.put("c#", "https://www.runoob.com/csharp/csharp-tutorial.html");

        this.urlMap.put("html5", "https://www.runoob.com/html/html5-intro.html");
        this.urlMap.put("h5", "https://www.runoob.com/html/html5-intro.html");
        this.urlMap.put("vue", "https://www.runoob.com/vue2/vue-tutorial.html");
        this.urlMap.put("design", "https://www.runoob.com/design-pattern/design-pattern-tutorial.html");
        this.urlMap.put("markdown", "https://www.runoob.com/markdown/md-tutorial.html");
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Names must match exactly: "Java" or " java" are not in the map and show the topic list
        // instead.
        if (hasPrefixName) {
            // Blank input or a name not in the list shows the list of document names.
            if (StringUtils.isBlank(input) || !this.documentMap.containsKey(input)) {
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "文档名称列表：\n" + this.documentList.replaceAll(",", "\n"));
            }
        } else {
            return null;
        }

        // Every call rewrites url, so a topic missing from urlMap must reset it to defaultUrl, or
        // the previous topic's page would be reused.
        if (this.urlMap.containsKey(input)) {
            this.catchConfig.put("url", this.urlMap.get(input));
        } else {
            this.catchConfig.put("url", this.defaultUrl);
        }
        // init must follow the url update so that the CatchPlugin is given the changed config
        // before process runs.
        catchPlugin.init(this.catchConfig);
        return this.catchPlugin.process(input, false, arg);
    }
}
