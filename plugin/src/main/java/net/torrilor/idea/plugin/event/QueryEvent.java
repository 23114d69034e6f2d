/*
 * Event object that QueryManager posts with the raw, untrimmed text of each query.
 */
package net.torrilor.idea.plugin.event;

/**
 * 一次查询的关键字
 */
public class QueryEvent {

    private String keyword;

    public QueryEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
