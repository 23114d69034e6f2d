package net.torrilor.idea.plugin.event;

/**
 *
 * 滚动browser事件
 */
public class ScrollEvent {
}
