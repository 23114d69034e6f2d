/*
 * Base plugin keeping the name and the keywords that QueryManager matches and HelpUI lists.
 */
package net.torrilor.idea.plugin.core.plugins;

public abstract class AbstractPlugin implements Plugin {

    protected String name;

    protected String[] prefixName;

    @Override
    public String getName() {
        return name;
    }

    public String[] getPrefixName() {
        return prefixName;
    }
}
