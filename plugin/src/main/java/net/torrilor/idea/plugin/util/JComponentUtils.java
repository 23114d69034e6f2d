/*
 * Static helpers for Swing and IntelliJ UI pieces. make and the expand methods turn parsed
 * fastjson data into a labelled, fully expanded JTree. The remaining methods build a renderer,
 * panels, scroll panes, a text area and a preconfigured editor. make fills a root supplied by the
 * caller, and expandTree must run only after the tree's model holds that root, because it reads
 * the root back from the model.
 */
package net.torrilor.idea.plugin.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBScrollPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * JComponent 生成工具
 */
public class JComponentUtils {

    /**
     * 递归配置
     *
     * @param obj
     * @param defaultMutableTreeNode
     * @return
     */
    public static DefaultMutableTreeNode make(Object obj, DefaultMutableTreeNode defaultMutableTreeNode) {
        // Recursively appends one child per entry to the given node and returns that same node.
        // For {"a":[1,{"b":2}]} the root gets a: [2], which holds a leaf 1 and a {1} node holding
        // "b": 2. Input that is neither a JSONObject nor a JSONArray leaves the node unchanged.
        if (obj instanceof JSONObject) {
            Map<String, Object> map = (Map<String, Object>) obj;
            map.forEach((k, v) -> {
                // Container values get a label of key plus child count and are filled by the
                // recursive call. Scalars become a single leaf labelled with the quoted key and
                // the value.
                if (v instanceof JSONArray) {
                    List childList = (List) v;
                    defaultMutableTreeNode.add(make(v, new DefaultMutableTreeNode(k + ": [" + childList.size() + "]")));
                } else if (v instanceof JSONObject) {
                    JSONObject data = (JSONObject) v;
                    defaultMutableTreeNode.add(make(v, new DefaultMutableTreeNode(k + ": {" + data.size() + "}")));
                } else {
                    defaultMutableTreeNode.add(new DefaultMutableTreeNode("\"" + k + "\": " + v));
                }

            });
        } else if (obj instanceof JSONArray) {
            List list = (List) obj;
            // Array elements have no key, so object elements are labelled only by their size.
            // Nested arrays are labelled with the first lambda argument supplied by ForEachUtils,
            // and scalars keep the raw value as the leaf's user object.
            ForEachUtils.forEach(0, list, (x, y) -> {
                if (y instanceof JSONObject) {
                    JSONObject data = (JSONObject) y;
                    defaultMutableTreeNode.add(make(y, new DefaultMutableTreeNode("{" + data.size() + "}")));
                } else if (y instanceof JSONArray) {
                    JSONArray array = (JSONArray) y;
                    defaultMutableTreeNode.add(make(y, new DefaultMutableTreeNode(x + ": [" + array.size() + "]")));
                } else {
                    defaultMutableTreeNode.add(new DefaultMutableTreeNode(y));
                }
            });
        }
        return defaultMutableTreeNode;
    }

    /**
     * 树默认展开
     *
     * @param tree
     */
    public static void expandTree(JTree tree) {
        final TreeNode root = (TreeNode) tree.getModel().getRoot();
        JComponentUtils.expandAll(tree, new TreePath(root), true);
    }

    /**
     * 全部展开
     *
     * @param tree   JTree
     * @param parent TreePath
     * @param expand boolean
     */
    public static void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Recurses into every child before acting on the path itself, so every node below the
        // starting path is expanded or collapsed.
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                JComponentUtils.expandAll(tree, path, expand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }


    /**
     * JTree 渲染的高亮颜色
     *
     * @param jTree
     */
    public static void render(JTree jTree) {
        // Replaces the tree's renderer with a new default one that shows selected labels in red
        // and unselected ones in black, in a plain 18-point font.
        DefaultTreeCellRenderer render = new DefaultTreeCellRenderer();
        render.setFont(new Font("Mononspace", Font.PLAIN, 18));
        render.setTextSelectionColor(JBColor.RED);
        render.setTextNonSelectionColor(JBColor.BLACK);
        jTree.setCellRenderer(render);
    }

    public static JComponent createTextPanel(String text) {
        // The grid has ten rows and one column with 3-pixel gaps. Only one label is added, so it
        // takes the first row. A null family gives the default font at size 50.
        JPanel panel = new JPanel(new GridLayout(10, 1, 3, 3));
        JLabel comp = new JLabel(text);
        comp.setFont(new Font(null, Font.PLAIN, 50));
        panel.add(comp);
        return panel;
    }


    public static JScrollPane createJScrollPane(JComponent c) {
        c.setAutoscrolls(true);
        // The vertical bar is always shown, and the horizontal bar only when the content is wider
        // than the viewport.
        JScrollPane scrollPane = new JBScrollPane(c, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }


    public static JScrollPane createJScrollPane(int ver, int hor) {
        // The policies are ScrollPaneConstants values. The viewport starts empty, and the caller
        // fills it later with setViewportView.
        JScrollPane scrollPane = new JBScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ver);
        scrollPane.setHorizontalScrollBarPolicy(hor);
        scrollPane.setViewportView(null);
        return scrollPane;
    }


    public static JTextArea creatJTextArea(int rows, String text) {
        JTextArea jTextArea = new JTextArea();
        jTextArea.setRows(rows);
        jTextArea.setText(text);
        return jTextArea;
    }

    public static void setPreferredSize(Dimension dimension) {
        // Overwrites the passed Dimension in place with width 1 and height 0.
        dimension.setSize(1, 0);
    }


    public static Editor createEditor(Project project){
        // Creates an editor over a new empty document, bound to the project when one is given.
        // Line numbers, the caret row and the folding outline are shown, while line markers,
        // indent guides and virtual space are turned off. Three extra columns and lines of padding
        // are added. The caller owns the returned editor and should release it through
        // EditorFactory.releaseEditor.
        EditorFactory editorFactory = EditorFactory.getInstance();
        Document doc = editorFactory.createDocument("");
        final Editor editor = project == null ? editorFactory.createEditor(doc) : editorFactory.createEditor(doc, project);
        EditorSettings editorSettings = editor.getSettings();
        editorSettings.setVirtualSpace(false);
        editorSettings.setLineMarkerAreaShown(false);
        editorSettings.setIndentGuidesShown(false);
        editorSettings.setFoldingOutlineShown(true);
        editorSettings.setAdditionalColumnsCount(3);
        editorSettings.setAdditionalLinesCount(3);
        editorSettings.setLineNumbersShown(true);
        editorSettings.setCaretRowShown(true);
        return editor;
    }
}
