package net.torrilor.idea.plugin.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.torrilor.idea.plugin.util.HttpUtil;
import net.torrilor.idea.plugin.util.StringHelper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class WordForm {

    private JPanel container;
    private JTextArea fromTextArea;
    private JTextArea toTextArea;
    private JButton changeButton;
    private static final String YOUDAO_URL = "https://openapi.youdao.com/api?";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private String DBurl = "https://dict.iciba.com/dictionary/word/suggestion?word=%s&nums=5";

    private static WordForm wordPanel = null;

    private WordForm() {
        this.$$$setupUI$$$();
        setEvent();
        this.fromTextArea.setFont(new Font("宋体", Font.PLAIN, 20));
        this.toTextArea.setFont(new Font("宋体", Font.PLAIN, 20));
        this.fromTextArea.setLineWrap(true); // 激活自动换行功能
        this.fromTextArea.setWrapStyleWord(true); // 激活断行不断字功能
        this.toTextArea.setLineWrap(true); // 激活自动换行功能
        this.toTextArea.setWrapStyleWord(true); // 激活断行不断字功能
    }

    public static WordForm getInstance() {
        if (wordPanel == null) {
            wordPanel = new WordForm();
        }
        return wordPanel;
    }

    public void init(String input) {
        if (StringUtils.isNotBlank(input)) {
            this.fromTextArea.setText(input);
            changeButton.doClick();
        }
    }

    private void setEvent() {
        this.changeButton.addActionListener(e -> {
            String text = this.fromTextArea.getText();
            if (StringUtils.isNotBlank(text)) {
                try {
                    String translation = translation(text);
                    this.toTextArea.setText(translation);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.toTextArea.setText("翻译失败，换个词试试吧~~");
                }
            }
        });
    }


    private String translation(String q) throws UnsupportedEncodingException {
        String url = YOUDAO_URL + buildURL(q);
        String result = HttpUtil.get(url);
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotBlank(result)) {
            JSONObject parseObject = JSONObject.parseObject(result);
            if (parseObject.getInteger("errorCode") == 0) {
                return parseToString(parseObject);
            } else {
                result = HttpUtil.get(String.format(DBurl, URLEncoder.encode(q, "utf-8")));
                if (StringUtils.isBlank(result)) {
                    return "获取数据异常";
                }
                parseObject = JSONObject.parseObject(result);
                JSONArray array = parseObject.getJSONArray("message");
                if (parseObject.getInteger("status") == 1 && !CollectionUtils.isEmpty(array)) {
                    array.forEach(temp -> {
                        JSONObject data = (JSONObject) temp;
                        builder.append(data.getString("key")).append(" ").append(data.getString("paraphrase") + "\n");
                    });
                }
                return StringUtils.isBlank(builder.toString()) ? "查不到数据~~(目前不支持复合词查询)" :builder.toString();
            }
        }
        return null;
    }

    private String buildURL(String q) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String salt = String.valueOf(System.currentTimeMillis());
        params.put("from", "auto");
        params.put("to", "auto");
        params.put("signType", "v3");
        String curtime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("curtime", curtime);
        String signStr = APP_KEY + StringHelper.truncate(q) + salt + curtime + APP_SECRET;
        String sign = StringHelper.getDigest(signStr);
        params.put("appKey", APP_KEY);
        params.put("q", URLEncoder.encode(q, "utf-8"));
        params.put("salt", salt);
        params.put("sign", sign);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> m : params.entrySet()) {
            sb.append(m.getKey()).append("=").append(m.getValue()).append("&");
        }
        return sb.substring(0, sb.length() - 1);
    }


    private String parseToString(JSONObject parseObject) {
        StringBuilder builder = new StringBuilder("翻译结果:\n");

        // return phrase
        JSONArray returnPhrase = parseObject.getJSONArray("returnPhrase");
        if (!CollectionUtils.isEmpty(returnPhrase)) {
            builder.append(StringUtils.join(returnPhrase, ",")).append("\n");
        }

        JSONArray translation = parseObject.getJSONArray("translation");
        if (!CollectionUtils.isEmpty(translation)) {
            builder.append(StringUtils.join(translation, ",")).append("\n");
        }

        // 基本释义
        JSONObject basic = parseObject.getJSONObject("basic");
        if (basic != null) {
            String uk = basic.getString("uk-phonetic");
            String us = basic.getString("us-phonetic");

            if (StringUtils.isNotBlank(uk)) {
                builder.append("英式:[").append(uk).append("]. ");
            }
            if (StringUtils.isNotBlank(us)) {
                builder.append("美式:[").append(us).append("]");
            }

            builder.append("\n\n基本释义:\n");

            JSONArray explains = basic.getJSONArray("explains");
            if (!CollectionUtils.isEmpty(explains)) {
                explains.forEach(item -> {
                    builder.append(item).append("\n");
                });
            }
        }


        JSONArray web = parseObject.getJSONArray("web");
        if (!CollectionUtils.isEmpty(web)) {
            builder.append("\n网络释义:\n");
            web.forEach(w -> {
                JSONObject obj = (JSONObject) w;
                builder.append(obj.getString("key").trim()).append(":").append(StringUtils.join(obj.getJSONArray("value"), ",")).append("\n");
            });
        }


        return builder.toString();
    }


    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        container = new JPanel();
        container.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        fromTextArea = new JTextArea();
        container.add(fromTextArea, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, 50), null));
        toTextArea = new JTextArea();
        container.add(toTextArea, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, 50), null));
        changeButton = new JButton();
        changeButton.setHorizontalAlignment(0);
        changeButton.setText("翻译");
        changeButton.setVerticalAlignment(0);
        changeButton.setVerticalTextPosition(0);
        container.add(changeButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return container;
    }

    public JPanel getContainer() {
        return container;
    }
}
