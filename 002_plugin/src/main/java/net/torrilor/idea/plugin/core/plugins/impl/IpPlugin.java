package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.ValueUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 查地址
 */
public class IpPlugin extends AbstractPlugin {

    private String rootUrl = "http://www.ip138.com/";
    private String ipUrl = "http://www.ip138.com/iplookup.asp?ip={keyword}&action=2";
    private String newIpUrl = "http://www.cip.cc/{keyword}";

    @Override
    public void init(JSONObject config) {
        this.name = "ip_plugin";
        this.prefixName = new String[]{"ip"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Blank input without the prefix belongs to other plugins, so null is returned. With the
        // prefix, blank input goes on.
        if (StringUtils.isBlank(input) && !hasPrefixName) {
            return null;
        }
        input = StringUtils.defaultIfEmpty(input, "127.0.0.1").trim();
        if (StringUtils.isBlank(input) && hasPrefixName) {
            //获取本机ip
            try {
                String text = HttpUtil.get(rootUrl);
                if (StringUtils.isEmpty(text)) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "获取数据异常");
                }
                String detailUrl = ValueUtil.getValue(text, "<iframe src=\"(.*?)\".*?>", 1);
                if (StringUtils.isEmpty(detailUrl)) {
                    return null;
                }
                text = HttpUtil.get(detailUrl);
                if (StringUtils.isEmpty(text)) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "获取数据异常");
                }
                text = ValueUtil.getValue(text, "<body>.*?<p align=\"center\">(.*?)</p>", 1);
                text = StringUtils.defaultIfEmpty(text, "").trim();
                return PluginResultBO.getSuccessInstanceWithTextArea(this, text);
            } catch (Exception e) {
                e.printStackTrace();
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "异常 " + e.toString());
            }
        }
        if (input.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$")) {
            try {
                // The address replaces {keyword} in newIpUrl, and the page is read as utf-8.
                String text = HttpUtil.get(newIpUrl.replace("{keyword}", input), "utf-8");
                if (StringUtils.isEmpty(text)) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "解析异常");
                }
                // Every <pre> block is collected. An empty or null list shows the "not found"
                // text.
                List list = ValueUtil.getValues(text, "<pre>(.*?)</pre>", 1);
                if (list != null && list.size() > 0) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, format(list));
                } else {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "没有找到结果");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "异常 " + e.toString());
            }
        }
        // With the prefix, anything that is not a dotted quad gets a format message. Without it,
        // null lets other plugins handle the input.
        if (hasPrefixName) {
            return PluginResultBO.getSuccessInstanceWithTextArea(this, "ip格式不正确");
        }
        return null;
    }

    /**
     * Blocks are joined with no separator. Each double newline is collapsed once, and any text
     * from "URL" plus a tab to the end of that line is dropped.
     */
    private String format(List list) {
        StringBuilder sb = new StringBuilder();
        list.forEach(item -> {
            sb.append(item.toString().replaceAll("\n\n", "\n").replaceAll("URL\t.*", ""));
        });
        return sb.toString();
    }
}
