package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.awt.BorderLayout;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;

/**
 * The type Help plugin.
 */
public class HelpPlugin extends AbstractPlugin {

    /**
     * The constant imageIcon.
     */
    private static ImageIcon imageIcon;

    static {
        try {
            // If the resource is missing or unreadable the icon stays null and feedback shows an
            // empty label.
            InputStream is = HelpPlugin.class.getResourceAsStream("/icons/wx.png");
            imageIcon = new ImageIcon(ImageIO.read(is));
        } catch (Exception e) {
            imageIcon = null;
        }
    }

    /**
     * Init.
     *
     * @param config the config
     */
    @Override
    public void init(JSONObject config) {
        this.name = "help";
        this.prefixName = new String[]{"help"};
    }

    /**
     * Process result bo.
     *
     * @param text          the text
     * @param hasPrefixName the has prefix name
     * @return the result bo
     */
    @Override
    public PluginResultBO process(String text, boolean hasPrefixName, String arg) {
        StringBuilder sb = new StringBuilder();
        // Tabs align the columns only roughly, since Chinese names differ in width; the calculator
        // row appears twice.
        sb.append("【插件列表】\n")
                .append("插件名称\t\t插件关键字(可多个,\"/\"分隔,任意一个都可调用插件)\t调用示例\n")
                .append("时间戳转换\ttime/date\t\t\t\t\ttime 1601191929138\n")
                .append("json格式化\tjson\t\t\t\t\t\tjson {\"a\":1,\"b\":\"c\"}\n")
                .append("ip地址查询\tip\t\t\t\t\t\tip 127.0.0.1\n")
                .append("curl插件\t\tcurl\t\t\t\t\t\tcurl 127.0.0.1:8080/api/xx\n")
                .append("计算器插件\tcal/calculate\t\t\t\t\tcal 1+1\n")
                .append("代码搜索插件\tcode\t\t\t\t\t\tcode 排序\n")
                .append("二维码插件\tqr\t\t\t\t\t\tqr http://www.torrilor.net\n")
                .append("计算器插件\tcal/calculate\t\t\t\t\tcal 1+1\n")
                .append("maven仓库\tmvn/maven\t\t\t\t\tmvn json\n")
                .append("github仓库\tgit/github\t\t\t\t\tgit mall\n")
                .append("csdn搜索\t\tso/search\t\t\t\t\t直接搜索关键字即可java\n")
                .append("文档插件\t\tdoc/document\t\t\t\t\tdoc java\n")
                .append("新闻插件\t\tnews\t\t\t\t\t\tnews\n")
                .append("\n【使用方式】\n")
                .append("1. 指定插件名称：插件关键字 输入数据\n")
                .append("2. 自动匹配插件：输入数据 \n")
                .append("   不指定插件名称时，自动匹配插件。自动匹配无结果时，默认使用CSDN搜索结果\n\n")
                .append("【退出方式】\n")
                .append(" ESC键退出");

        return PluginResultBO.getSuccessInstanceWithTextArea(this, sb.toString());
    }


    /**
     * Feedback panel.
     *
     * @return the panel holding the image label
     */
    public static JComponent feedback() {
        // imageIcon may be null, in which case the label shows nothing.
        JLabel jLabel = new JLabel("", imageIcon, JLabel.CENTER);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout(10, 20));
        jPanel.add(jLabel, BorderLayout.CENTER);
        return jPanel;
    }
}
