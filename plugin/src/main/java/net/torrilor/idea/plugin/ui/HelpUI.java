/*
 * Shows a read-only help text in one text area filling a grid panel: a row per registered plugin
 * with its name and its keywords joined by "/", then fixed usage notes. getInstance builds and
 * fills one shared instance on its first call. The plugin rows therefore reflect QueryManager's
 * list at that time and are not rebuilt.
 */
package net.torrilor.idea.plugin.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.Plugin;
import net.torrilor.idea.plugin.core.plugins.QueryManager;

/**
 * 帮助：已注册插件的名称、关键字和使用方式
 */
public class HelpUI {
    private JPanel contentPane;
    private JTextArea textArea;
    private static HelpUI helpUI;

    public HelpUI() {
        $$$setupUI$$$();
    }

    public static HelpUI getInstance() {
        if (helpUI == null) {
            helpUI = new HelpUI();
            helpUI.init();
        }
        return helpUI;
    }

    public void init() {
        textArea.setText(buildTxt());
        // If the named font is not installed, Java falls back to a default font.
        textArea.setFont(new Font("宋体", Font.PLAIN, 16));
        textArea.setMargin(new Insets(12, 5, 5, 5));
        textArea.setEditable(false);
    }

    private String buildTxt() {
        StringBuilder sb = new StringBuilder();
        sb.append("【插件列表】\n")
                .append("插件名称\t\t插件关键字(可多个,\"/\"分隔,任意一个都可调用插件)\n");
        for (Plugin plugin : QueryManager.getPlugins()) {
            // Like QueryManager.process, this cast requires every plugin to be an AbstractPlugin;
            // a plugin with keywords a and b shows as a/b.
            sb.append(plugin.getName()).append("\t\t").append(String.join("/", ((AbstractPlugin) plugin).getPrefixName())).append("\n");
        }
        sb.append("\n【使用方式】\n")
                .append("1. 指定插件名称：插件关键字 输入数据\n")
                .append("2. 自动匹配插件：输入数据 \n")
                .append("   不指定插件名称时，自动匹配插件。自动匹配无结果时，默认使用CSDN搜索结果\n\n")
                .append("【退出方式】\n")
                .append(" ESC键退出");
        return sb.toString();
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    /**
     * Builds the panel in code: a 1×1 grid whose only cell holds the text area, filling both ways,
     * allowed to grow, with a 150×50 preferred size.
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        textArea = new JTextArea();
        contentPane.add(textArea, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
