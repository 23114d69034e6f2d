/*
 * Tells QueryManager.show whether the data holds a result array, text or a component.
 */
package net.torrilor.idea.plugin.core.plugins.bo;

/**
 * 结果的展示方式
 */
public enum DisplayType {
    List,
    TextArea,
    Component,
    ;
}
