package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

/**
 * The type Curl plugin.
 */
public class CurlPlugin extends AbstractPlugin {

    @Override
    public void init(JSONObject config) {
        this.name = "curl";
        this.prefixName = new String[]{"curl"};
    }

    /**
     * Process plugin result bo.
     *
     * @param input         the input
     * @param hasPrefixName the has prefix name
     * @return the plugin result bo
     */
    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String pageNum) {
        if (StringUtils.isBlank(input) && !hasPrefixName) {
            return null;
        }

        //输入内容不完整url,默认增补http协议标识
        if (hasPrefixName && StringUtils.isNotEmpty(input) && !input.startsWith("http")) {
            input = "http://" + input;
        }

        if (input.startsWith("http")) {
            try {
                String text = HttpUtil.get(input);

                //text做json格式化
                if (StringUtils.isNotEmpty(text) && (text.startsWith("{") || text.startsWith("["))) {
                    try {
                        // The true flag asks fastjson for indented output.
                        text = JSON.toJSONString(JSON.parse(text), true);
                    } catch (Exception parseException) {
                        //text可能不是json只是json开头类的字符串，出错时直接返回原字符串
                        parseException.printStackTrace();
                    }
                }

                return PluginResultBO.getSuccessInstanceWithTextArea(this, text);
            } catch (Exception e) {
                e.printStackTrace();
                // Request failures are shown as text rather than returned as null, so the user
                // sees the exception.
                return PluginResultBO.getSuccessInstanceWithTextArea(this, "请求异常 " + e.toString());
            }
        } else if (hasPrefixName) {
            // With the prefix this is reached only for empty input, since any non-empty input was
            // given a scheme above.
            return PluginResultBO.getSuccessInstanceWithTextArea(this, "地址不正确");
        }

        return null;
    }
}
