/*
 * Evaluates arithmetic expressions with exp4j and shows "input = result" in a text area. Input
 * without the prefix is answered only when it evaluates cleanly. Prefixed input always gets a
 * reply, including an error or format message.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.commons.lang.StringUtils;

/**
 * The type Calculate plugin.
 */
public class CalculatePlugin extends AbstractPlugin {

    /**
     * Init.
     *
     * @param config the config
     */
    @Override
    public void init(JSONObject config) {
        name = "calculate";
        prefixName = new String[]{"calculate", "cal"};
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
        if (StringUtils.isBlank(input) && !hasPrefixName) {
            return null;
        }

        //输入内容匹配计算表达式格式
        if (input.matches("^.*?\\d+.*?$")) {
            try {

                // Only input that contains a digit on a single line gets here, e.g. "2*(3+4)" or
                // "sqrt(16)"; text with no digit never reaches exp4j.
                double result = new ExpressionBuilder(input)
                        .build()
                        .evaluate();

                // Strips a trailing ".0", so 2*5 gives "10.0" and then "10", while 7/2 stays
                // "3.5".
                String r = String.valueOf(result).replaceAll("\\.0+$", "");
                return PluginResultBO.getSuccessInstanceWithTextArea(this, input + " = " + r);
            } catch (Exception e) {
                // Unprefixed input may just be ordinary text containing a digit, so a failed parse
                // returns null instead of an error message.
                if (hasPrefixName) {
                    return PluginResultBO.getSuccessInstanceWithTextArea(this, "计算错误：" + e.toString());
                }

                return null;
            }
        } else if (hasPrefixName) {
            return PluginResultBO.getSuccessInstanceWithTextArea(this, "格式错误");
        }

        return null;
    }
}
