/*
 * Mutable holder for five values: content, dest, type, a fastjson JSONArray list and pluginType.
 * It is built either empty and filled through the setters, or all at once through the full
 * constructor.
 */
package net.torrilor.idea.plugin.event;

import com.alibaba.fastjson.JSONArray;

public class ExposureClickEvent {
    /**
     * 点击按钮
     */
    public static final String CLICK = "click" ;
    /**
     * 请求
     */
    public static final String QUERY = "query" ;
    /**
     * 展现
     */
    public static final String EXPOSURE = "exposure" ;

    private String content ;

    private String dest ;

    /**
     * Free-form string; nothing here restricts it to the CLICK, QUERY or EXPOSURE constants.
     */
    private String type;

    private JSONArray list ;

    private String pluginType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONArray getList() {
        return list;
    }

    public void setList(JSONArray list) {
        this.list = list;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public ExposureClickEvent() {
    }

    /**
     * Arguments are stored in declared order. The list reference is kept as given, so later
     * changes to that array show through getList.
     */
    public ExposureClickEvent(String content, String dest, String type, JSONArray list, String pluginType) {
        this.content = content;
        this.dest = dest;
        this.type = type;
        this.list = list;
        this.pluginType = pluginType;
    }
}
