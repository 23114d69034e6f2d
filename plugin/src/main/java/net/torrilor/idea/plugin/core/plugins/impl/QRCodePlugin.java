/*
 * Renders the user's input as a QR code image inside a centered label. When rendering throws,
 * prefixed input gets a text message saying generation failed, while unprefixed input gets a fail
 * result.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.QRCodeUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 生成二维码
 */
public class QRCodePlugin extends AbstractPlugin {

    @Override
    public void init(JSONObject config) {
        this.name = "qrcode";
        this.prefixName = new String[]{"qrcode", "qr"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        // Unlike MavenPlugin, non-blank input is rendered even without a prefix, so any typed text
        // can produce a code.
        if (StringUtils.isBlank(input)) {
            return null;
        }

        try {
            BufferedImage image = QRCodeUtils.createImage(input);
            ImageIcon imageIcon = new ImageIcon(image);
            JLabel jLabel = new JLabel("", imageIcon,  SwingConstants.CENTER);
            return PluginResultBO.getSuccessInstanceWithComponent(this, jLabel);
        } catch (Exception e) {
            // Only an explicit prefixed request shows the error text; unprefixed input returns a
            // fail instance with no message.
            if (hasPrefixName) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", "生成二维码失败");
                //解析失败要报错
                return PluginResultBO.getSuccessInstance(this, DisplayType.TextArea, jsonObject);
            } else {
                return PluginResultBO.getFailInstance(this);
            }
        }
    }
}
