/*
 * Builds a three-tab JSON tool: the first tab shows the input formatted by JsonUtil.gsonFormat,
 * the second a tree and the third generated entity-class source. The tree and class tabs are
 * filled only when the user switches to them, always from the current text of the first tab, so
 * edits there carry over. process wraps the tabs in a scroll pane. The static init builds an empty
 * instance and returns it as a component.
 */
package net.torrilor.idea.plugin.core.plugins.impl;

import com.alibaba.fastjson.JSONObject;
import com.intellij.ui.components.JBTabbedPane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.JComponentUtils;
import net.torrilor.idea.plugin.util.JsonUtil;

import org.apache.commons.lang.StringUtils;

/**
 * json格式化 json转实体类
 */
public class JsonPlugin extends AbstractPlugin {

    /**
     * Passed as the second argument to every gsonFormat call.
     */
    private Integer lineLength = 40;

    @Override
    public void init(JSONObject json) {
        this.name = "json";
        this.prefixName = new String[]{"json", "js"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String op) {

        input = StringUtils.defaultIfEmpty(input, "").trim();

        try {
            JTabbedPane tp = buildPane(input);

            JScrollPane jsp = new JScrollPane(tp);
            jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            return PluginResultBO.getSuccessInstanceWithComponent(this, jsp);
        } catch (Exception e) {

            // Any exception while building, such as input that cannot be formatted, becomes a
            // failure message in a text area when the prefix was typed; otherwise a fail result is
            // returned.
            if (hasPrefixName) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", "转换失败");
                return PluginResultBO.getSuccessInstance(this, DisplayType.TextArea, jsonObject);
            }

            return PluginResultBO.getFailInstance(this);
        }
    }

    private JTabbedPane buildPane (String input) {

        JTabbedPane tabbedPane = new JBTabbedPane();

        JTextArea textArea = new JTextArea(JsonUtil.gsonFormat(input, lineLength));

        // Tab changes read the text through this scroll pane's viewport, so the text area must
        // remain its view.
        JScrollPane dataScrollPane = JComponentUtils.createJScrollPane(textArea);
        dataScrollPane.setBorder(null);

        //创建树形
        JTree tree = new JTree();
        tree.setBorder(null);
        JScrollPane treeJScrollPane = JComponentUtils.createJScrollPane(tree);
        treeJScrollPane.setBorder(null);

        //转换成bean
        JTextArea toBeanArea = new JTextArea();
        JScrollPane beanJScrollPane = JComponentUtils.createJScrollPane(toBeanArea);
        beanJScrollPane.setBorder(null);


        tabbedPane.addTab("json数据", dataScrollPane);
        tabbedPane.addTab("树形视图", treeJScrollPane);
        tabbedPane.addTab("生成实体类", beanJScrollPane);

        tabbedPane.setSelectedIndex(0);

        // Releasing V, as after a paste, reformats the whole area in place.
        textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                //松开 v 键（如粘贴后）重新格式化
                if (e.getKeyCode() == KeyEvent.VK_V) {
                    String text = textArea.getText().trim();
                    textArea.setText(JsonUtil.gsonFormat(text, lineLength));
                }
            }
        });

        tabbedPane.addChangeListener(new ChangeListener() {

            // Remembers the last handled tab, so repeated change events for the same index do no
            // work; switching back to a tab rebuilds its content.
            int lastSelect = 0;

            @Override
            public void stateChanged(ChangeEvent e) {
                int index = tabbedPane.getSelectedIndex();
                if (index != lastSelect) {
                    JTextArea view = (JTextArea)dataScrollPane.getViewport().getView();
                    String text = view.getText().trim();
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            JsonUtil.json2Tree(text, tree);
                            break;
                        case 2:
                            String result = JsonUtil.json2Bean(text);
                            toBeanArea.setText(result);
                            break;
                        default:
                            // Only three tabs exist, so any other index is unexpected.
                            throw new IllegalStateException("Unexpected value: " + index);
                    }
                    lastSelect = index;
                }
            }
        });

        return tabbedPane;

    }

    public static JComponent init() {
        JsonPlugin plugin = new JsonPlugin();
        // Runs process with empty input and a prefix, then takes the component stored under
        // "component" in the result data.
        PluginResultBO resultBO = plugin.process("", true, "init");
        JSONObject jsonObject = resultBO.getData();
        JScrollPane jScrollPane = new JScrollPane((JComponent) jsonObject.get("component"));
        // Vertical scrolling is left to the inner scroll panes; only horizontal scrolling is added
        // here.
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return jScrollPane;

    }


}
