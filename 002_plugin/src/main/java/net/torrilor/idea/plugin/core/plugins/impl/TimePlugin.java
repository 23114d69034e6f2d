package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 时间插件
 *      1.互相转化时间戳
 *      2.显示当前时间
 */
public class TimePlugin extends AbstractPlugin {

    @Override
    public void init(JSONObject config) {
        this.name = "time";
        this.prefixName = new String[]{"time", "date"};
    }

    /**
     * A time of zero or less prints only the current time. needSecond adds the raw millisecond
     * value under the converted date.
     */
    private PluginResultBO fromTime(long time, boolean needSecond) {
        StringBuilder builder = new StringBuilder();
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (time > 0) {
            builder.append("转换时间:\t" + simpleDateFormat.format(date));
            if (needSecond) {
                builder.append("\n转换时间:\t" + time);
            }
        }
        Date now = new Date();
        builder.append(builder.length() > 0 ? "\n" : "").append("当前时间:\t" + simpleDateFormat.format(now));
        builder.append("\n").append("当前时间(ms):\t" + now.getTime());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", builder.toString());
        jsonObject.put("row", 5);
        return PluginResultBO.getSuccessInstance(this, DisplayType.TextArea, jsonObject);
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        input = StringUtils.defaultIfEmpty(input, "").trim();
        if (StringUtils.isBlank(input)) {
            if (hasPrefixName) {
                return fromTime(0L, true);
            }
            return null;
        }
        // Separators are removed, so "yyyy-MM-dd HH:mm:ss" input becomes 14 digits and
        // "yyyy/MM/dd" becomes 8.
        input = input.trim().replace("-", "").replace("/", "")
                .replace(":", "").replace(" ", "");
        if (NumberUtils.isNumber(input)) {
            int length = input.length();
            long time = NumberUtils.toLong(input);
            // 10 digits means seconds and 13 means milliseconds. For example, 1600000000 becomes
            // 1600000000000 ms. This check runs first, so a 10-digit value starting with 20 is
            // read as seconds.
            if (length == 10 || length == 13) {
                if (input.length() == 10) {
                    time *= 1000;
                }
                return fromTime(time, false);
            } else if (input.startsWith("20") && length >= 8 ) {
                SimpleDateFormat simpleDateFormat = null;
                if (length == 8) {
                    simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                } else if (length == 14) {
                    simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                }
                if (simpleDateFormat != null) {
                    try {
                        return fromTime(simpleDateFormat.parse(input).getTime(), true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

            }
        }
        return null;
    }
}
