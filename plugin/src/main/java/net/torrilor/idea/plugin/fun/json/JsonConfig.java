package net.torrilor.idea.plugin.fun.json;

/**
 * json 工具的配置
 */
public class JsonConfig {
}
