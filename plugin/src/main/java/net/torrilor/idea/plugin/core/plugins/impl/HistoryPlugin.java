/*
 * Records search keywords from QueryEvents on the shared event bus and lists them newest first
 * when the history prefix is typed. init registers the instance with the bus, so keywords are
 * recorded only after init has run.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.QueryEvent;

import org.apache.commons.lang.StringUtils;

/**
 * 历史插件
 */
public class HistoryPlugin extends AbstractPlugin {

    /** 历史记录最大条数 */
    private int max = 1000;

    /** 历史记录列表 */
    private List<String> historyList = new ArrayList<>(max * 2);


    @Override
    public void init(JSONObject config) {
        this.name = "history";
        this.prefixName = new String[]{this.name};

        EventBusUtil.getEventBus().register(this);
    }

    @AllowConcurrentEvents
    @Subscribe
    private void processEvent(QueryEvent event) {
        String keyword = event.getKeyword();
        // Blank keywords and the bare prefix itself are skipped, so viewing the history does not
        // add to it.
        if (StringUtils.isBlank(keyword) || this.name.equals(keyword.trim())) {
            return;
        }

        this.historyList.add(0, event.getKeyword());
        // Once the list passes max it is cut to the newest max - 200 entries: at 1001 entries,
        // indices 0 to 799 are kept.
        if (this.historyList.size() > this.max) {
            List<String> localHistory = new ArrayList<>();
            for (int i = 0; i < this.max - 200; i++) {
                localHistory.add(this.historyList.get(i));
            }
            this.historyList = localHistory;
        }
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String pageNum) {
        if (!hasPrefixName) {
            return null;
        }


        // Input is ignored, and an empty history yields an empty text area.
        return PluginResultBO.getSuccessInstanceWithTextArea(this, Joiner.on("\n").join(this.historyList));
    }
}
