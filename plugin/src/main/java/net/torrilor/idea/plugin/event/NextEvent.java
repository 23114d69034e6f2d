/*
 * Event object carrying the list navigation direction as a plain string; nothing here checks its
 * value.
 */
package net.torrilor.idea.plugin.event;

/**
 * 上下键切换列表结果，direction 为 "down" 或 "up"
 */
public class NextEvent {

    private String direction;

    public NextEvent(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }
}
