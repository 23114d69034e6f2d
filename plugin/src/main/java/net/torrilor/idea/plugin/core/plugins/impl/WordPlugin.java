/*
 * Opens the word tool: process hands the raw, untrimmed input to the shared WordForm instance and
 * returns that form's container as the result component.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.ui.WordForm;

public class WordPlugin extends AbstractPlugin {


    @Override
    public void init(JSONObject json) {
        this.name = "word";
        this.prefixName = new String[]{"word"};

    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {

        WordForm instance = WordForm.getInstance();

        instance.init(input);

        return PluginResultBO.getSuccessInstanceWithComponent(this, instance.getContainer());
    }

}
