/*
 * Fills the IDE tool window with four tabs in this order: time, JSON, SQL and feedback. Each tab
 * wraps a component from a plugin helper or from the SQL form.
 */
package net.torrilor.idea.plugin.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

import net.torrilor.idea.plugin.core.plugins.impl.HelpPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.JsonPlugin;
import net.torrilor.idea.plugin.core.plugins.impl.TimePlugin;

/**
 * 侧边栏工具
 */
public class SideBarFactory implements ToolWindowFactory {

    @Override
    public void createToolWindowContent(Project project, ToolWindow toolWindow) {
        ContentManager contentManager = toolWindow.getContentManager();
        addTab(contentManager, TimePlugin.sideBar(), "时间");
        addTab(contentManager, JsonPlugin.init(), "JSON");
        addTab(contentManager, new SQLForm(project, toolWindow.getDisposable()).getContainer(), "SQL");
        addTab(contentManager, HelpPlugin.feedback(), "反馈");
    }

    private void addTab(ContentManager contentManager, JComponent component, String name) {
        // Each tab is created not lockable and titled with the given name.
        contentManager.addContent(ContentFactory.SERVICE.getInstance().createContent(component, name, false));
    }
}
