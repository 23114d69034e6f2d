package net.torrilor.idea.plugin.core.plugins.factory;

import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.Plugin;
import net.torrilor.idea.plugin.core.plugins.impl.CatchPlugin;

/**
 * The type Plugin factory.
 */
public class PluginFactory {


    /**
     * Gets plugin.
     *
     * @param className the class name
     * @param config    the config
     * @return the plugin
     */
    public static Plugin getPlugin(Class<? extends Plugin> className, JSONObject config) {
        // Returns null both for a null class and for any failure in construction or init, so
        // callers cannot tell the two cases apart.
        Plugin plugin;
        if (className != null) {
            try {
                // Requires a public no-argument constructor; init runs right after, so a plugin is
                // never handed out uninitialized.
                plugin = className.newInstance();
                plugin.init(config);
                return plugin;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Gets plugin.
     *
     * @param className the class name
     * @return the plugin
     */
    public static Plugin getPlugin(Class<? extends Plugin> className) {
        // Passes a null config, so this overload only suits plugins whose init ignores the config.
        return getPlugin(className, null);
    }

    /**
     * Gets catch plugin.
     *
     * @param config the config
     * @return the catch plugin
     */
    public static Plugin getCatchPlugin(JSONObject config) {
        return getPlugin(CatchPlugin.class, config);
    }
}
