/*
 * Offers a scratch text area when the note or pad prefix is typed; init sets the name and
 * prefixes, and process hands back the same Swing component on each call.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import javax.swing.JTextArea;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;

public class NotePlugin extends AbstractPlugin {

    private JTextArea jTextArea;

    @Override
    public void init(JSONObject config) {
        this.name = "note";
        this.prefixName = new String[]{"note", "pad"};
    }

    /**
     * Created lazily on first use and then reused, so text typed into it survives between queries.
     */
    private JTextArea getJTextArea() {
        if (jTextArea == null) {
            jTextArea = new JTextArea();
        }
        return jTextArea;
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        //只有带前缀时才进行处理
        if (hasPrefixName) {
            return PluginResultBO.getSuccessInstanceWithComponent(this, getJTextArea());
        } else {
            return null;
        }
    }
}
