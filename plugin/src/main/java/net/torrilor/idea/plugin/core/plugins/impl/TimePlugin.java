/*
 * Converts between Unix timestamps and dates by driving a panel. process writes the input into one
 * of the panel's fields, clicks that field's convert button and returns the panel. The shared
 * singleton panel serves process, while a separate instance backs the sidebar, so the two keep
 * their own field contents.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import javax.swing.JComponent;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.ui.TimePanel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Unix时间戳和日期相互转换
 */
public class TimePlugin extends AbstractPlugin {

    private static final TimePanel timePanel = TimePanel.getInstance();
    private static final TimePanel sideTimePanel = new TimePanel();

    @Override
    public void init(JSONObject json) {
        this.name = "time";
        this.prefixName = new String[]{"time", "date"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {

        if (StringUtils.isNotBlank(input)) {

            input = input.trim();

            if (NumberUtils.isNumber(input)) {
                // Numbers shorter than 13 characters are right-padded with zeros to millisecond
                // length, e.g. "1600000000" gets "%03d" of 0, giving "1600000000000".
                if (input.length() < 13) {
                    input += String.format("%0" + (13 - input.length()) + "d", 0);
                }
                // The opposite field is cleared first; non-numeric input is treated as a date
                // string.
                timePanel.getDate2TimeStampField().setText("");
                timePanel.getTimeStamp2DateField().setText(input);
                timePanel.getTimeStamp2DateButton().doClick();

            } else {
                timePanel.getTimeStamp2DateField().setText("");
                timePanel.getDate2TimeStampField().setText(input);
                timePanel.getDate2TimeStampButton().doClick();
            }
        }

        return PluginResultBO.getSuccessInstanceWithComponent(this, timePanel.getPanel());
    }

    public static JComponent sideBar() {
        return sideTimePanel.getPanel();
    }

}
