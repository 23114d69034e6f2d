/*
 * Looks up IPv4 address information by scraping a lookup page and returns it as text. process has
 * two paths. With a prefix and no input, it fetches the page without an address, follows a URL
 * found in it and reads a centred paragraph. With input, it checks the dotted form, fetches the
 * page for that address and parses an embedded JSON object, which format turns into three lines.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.ValueUtil;

import org.apache.commons.lang.StringUtils;

/**
 *
 * 获取IP信息,仅支持ipv4
 */
public class IpPlugin extends AbstractPlugin {

	private String rootUrl = "http://www.ip138.com/";
	private String ipUrl = "http://www.ip138.com/iplookup.asp?ip={keyword}&action=2";
	private String newIpUrl = "http://www.cip.cc/{keyword}";

    @Override
    public void init(JSONObject json) {
        this.name = "ip_plugin";
        this.prefixName = new String[] {"ip"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {

        // Without a prefix name, blank input is not handled here and returns null.
        if (StringUtils.isBlank(input) && !hasPrefixName) {
            return null;
        }

        input = StringUtils.defaultString(input).trim();

        if (StringUtils.isBlank(input) && hasPrefixName) {
            try {
                // The page is decoded as gb2312; the text captured after "var ip_result =" is then
                // fetched as a URL, and the first centred paragraph of its body is returned.
                String html = HttpUtil.get(this.ipUrl.replace("{keyword}", input), "gb2312");

                if (StringUtils.isEmpty(html)) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "获取数据异常");
                }

                String result = ValueUtil.getValue(html, "var ip_result =(.*);", 1);

                if (StringUtils.isEmpty(result)) {
                    return null;
                }

                html  = HttpUtil.get(result);

                if (StringUtils.isEmpty(html)) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "获取数据异常");
                }

                html = ValueUtil.getValue(html, "<body>.*?<p align=\"center\">(.*?)</p>", 1);

                html = StringUtils.defaultIfEmpty(html, "").trim();

                return PluginResultBO.getSuccessInstanceWithTextArea(this, html);

            } catch (Exception e) {

                e.printStackTrace();

                return PluginResultBO.getSuccessInstanceWithTextArea(this, "异常 " + e.toString());
            }
        }

        if (!(input.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$"))) {

            if (hasPrefixName) {
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "ip格式不正确");
            }

            return null;
        }

        try {
            String html = HttpUtil.get(this.ipUrl.replace("{keyword}", input), "gb2312");

            if (StringUtils.isEmpty(html)) {
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "解析异常");
            }

            // The non-greedy group ends at the first semicolon, which substring then drops, e.g.
            // "{...};" becomes "{...}" before JSON parsing.
            String result = ValueUtil.getValue(html, "var ip_result =(.*?;)", 1);

            if (StringUtils.isBlank(result)) {
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "没有找到结果");
            }

            result = result.substring(0, result.length() - 1);

            JSONObject json = JSONObject.parseObject(result);

            result = format(json, input);

            return PluginResultBO.getSuccessInstanceWithTextArea(this, result);
        } catch (Exception e) {

            return PluginResultBO.getSuccessInstanceWithTextArea(this, "异常 " + e.toString());
        }

    }

    /**
     * A key absent from the parsed object prints as "null", since StringBuilder appends a null
     * string that way.
     */
    private String format(JSONObject json, String input) {
        StringBuilder sb = new StringBuilder();
        sb.append("ip地址：").append(input).append("\n");
        sb.append("归属地：").append(json.getString("ASN归属地")).append("\n");
        sb.append("iP段：").append(json.getString("iP段")).append("\n");
        return sb.toString();
    }
}
