/*
 * Supplies the help and feedback views. process ignores its input and returns the shared help UI's
 * content pane. The static feedback method places an image, loaded once when the class loads, into
 * the feedback UI's panel.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.awt.BorderLayout;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.ui.FeedBackUI;
import net.torrilor.idea.plugin.ui.HelpUI;

public class HelpPlugin extends AbstractPlugin {

    private static ImageIcon imageIcon;

    static {
        // If the resource is missing or unreadable, the icon stays null and the feedback label
        // shows no image.
        try (InputStream is = HelpPlugin.class.getResourceAsStream("/icons/wx.png")) {
            imageIcon = new ImageIcon(ImageIO.read(is));
        } catch (Exception e) {
            imageIcon = null;
        }
    }


    @Override
    public void init(JSONObject json) {
        this.name = "help";
        this.prefixName = new String[]{"help"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {
        return PluginResultBO.getSuccessInstanceWithComponent(this, HelpUI.getInstance().getContentPane());
    }

    public static JComponent feedback() {
        FeedBackUI instance = FeedBackUI.getInstance();
        JPanel jPanel = instance.getPanel3();
        JLabel jLabel = new JLabel("", imageIcon, SwingConstants.CENTER);
        // The label goes in the centre of a BorderLayout with 10 px horizontal and 20 px vertical
        // gaps, and the whole feedback content panel is returned.
        jPanel.setLayout(new BorderLayout(10, 20));
        jPanel.add(jLabel, BorderLayout.CENTER);
        return instance.getContentPanel();
    }

}
