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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torrilor.idea.plugin.core.plugins.AbstractPlugin;
import net.torrilor.idea.plugin.core.plugins.bo.DisplayType;
import net.torrilor.idea.plugin.core.plugins.bo.PluginResultBO;
import net.torrilor.idea.plugin.util.JComponentUtils;
import net.torrilor.idea.plugin.util.JsonUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Shows the input as formatted JSON, as a tree, and as a generated bean class, each in its own
 * tab.
 */
public class JsonPlugin extends AbstractPlugin {

    /**
     * Line length passed to gsonFormat both on first display and on every reformat after a paste.
     */
    private Integer lineLength = 40;

    @Override
    public void init(JSONObject config) {
        this.name = "json";
        this.prefixName = new String[]{"json", "js"};
    }

    @Override
    public PluginResultBO process(String input, boolean hasPrefixName, String arg) {
        input = StringUtils.defaultIfEmpty(input, "").trim();
        try {
            // Any exception while building goes to the catch. With the prefix the user sees a
            // failure text. Without it, a fail result lets other plugins try.
            JTabbedPane tabbedPane = buildPane(input);
            JScrollPane jScrollPane = new JScrollPane(tabbedPane);
            //设置滚动面板总是显示垂直滚动条
            jScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
            //设置滚动面板按需显示水平滚动条
            jScrollPane.setHorizontalScrollBarPolicy ( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
            return PluginResultBO.getSuccessInstanceWithComponent(this, jScrollPane);
        } catch (Exception e) {
            if (hasPrefixName) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("text", "转换失败");
                return PluginResultBO.getSuccessInstance(this, DisplayType.TextArea, jsonObject);
            } else {
                //查询不到，那可能是任何情况
                return PluginResultBO.getFailInstance(this);
            }
        }

    }

    private JTabbedPane buildPane(String input) {
        JTabbedPane tabbedPane = new JBTabbedPane();
        JTextArea textArea = new JTextArea(JsonUtil.gsonFormat(input, lineLength));
        JScrollPane dataScrollPane = JComponentUtils.createJScrollPane(textArea);
        dataScrollPane.setBorder(null);

        //树形结构
        JTree tree = new JTree();
        tree.setBorder(null);
        JScrollPane treeJScrollPane = JComponentUtils.createJScrollPane(tree);
        treeJScrollPane.setBorder(null);

        //bean类
        JTextArea toBeanArea = new JTextArea();
        JScrollPane beanJScrollPane = JComponentUtils.createJScrollPane(toBeanArea);
        beanJScrollPane.setBorder(null);

        tabbedPane.addTab("json数据", dataScrollPane);
        tabbedPane.addTab("树形视图", treeJScrollPane);
        tabbedPane.addTab("生成实体类", beanJScrollPane);
        tabbedPane.setSelectedIndex(0);

        // The whole area is reformatted only when the V key is released, which covers a paste.
        // Other edits are not reformatted.
        textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_V) {
                    String text = textArea.getText().trim();
                    textArea.setText(JsonUtil.gsonFormat(text, lineLength));
                }
            }
        });

        // The tree and bean tabs are rebuilt from the current text each time they are selected, so
        // edits in the first tab show up there. lastSelect skips events where the index did not
        // change.
        tabbedPane.addChangeListener(new ChangeListener() {
            int lastSelect = 0;
            @Override
            public void stateChanged(ChangeEvent e) {
                int index = tabbedPane.getSelectedIndex();
                if (index != lastSelect) {
                    // This cast holds only while the viewport's view is the textArea that
                    // createJScrollPane was given.
                    JTextArea view = (JTextArea)dataScrollPane.getViewport().getView();
                    String text = view.getText().trim();
                    switch (index) {
                        case 0: break;
                        case 1: JsonUtil.json2Tree(text, tree);
                            break;
                        case 2:
                            String result = JsonUtil.json2Bean(text);
                            //展示到編輯区域
                            toBeanArea.setText(result);
                            break;
                        // Only three tabs are added, so any other index is treated as impossible.
                        default: throw new IllegalStateException("Unexpected value: " + index);
                    }
                    lastSelect = index;
                }
            }
        });

        return tabbedPane;

    }


    /**
     * Builds a panel for empty input. It relies on process putting the component under the
     * "component" key of the result data. The outer pane never scrolls vertically because the
     * inner pane already does.
     */
    public static JComponent init()
    {
        JsonPlugin jsonPlugin = new JsonPlugin();
        PluginResultBO resultBO = jsonPlugin.process("", true, "init");
        JSONObject data = (JSONObject)resultBO.getData();
        JScrollPane jScrollPane = new JScrollPane((JComponent) data.get("component"));

        jScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
        jScrollPane.setHorizontalScrollBarPolicy ( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        return jScrollPane;
    }
}
