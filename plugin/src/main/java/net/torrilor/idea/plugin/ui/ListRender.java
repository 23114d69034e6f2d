/*
 * Renders each list row as a panel with the default label, plus a description label when the JSON
 * entry at that row's index asks for one, so the array's order must match the list model.
 */
package net.torrilor.idea.plugin.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ListRender extends DefaultListCellRenderer {

    private JSONArray jsonArray;

    public ListRender() {
    }

    public ListRender(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Rows are matched to entries by index alone, so the index must lie within the array.
        JSONObject jsonObject = (JSONObject) jsonArray.get(index);
        JPanel jPanel = new JPanel();
        // One row of two columns, so a row without a description fills only the left cell.
        jPanel.setLayout(new GridLayout(1, 2, 5, 20));
        jPanel.setPreferredSize(new Dimension(750, 20));
        // Reuses the default renderer's label so the value's text and selection colouring still
        // apply.
        JLabel jLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        jLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        JLabel descLabel = null;
        // A missing show_desc key or a false value leaves the row with the label alone.
        if (jsonObject.containsKey("show_desc") && jsonObject.getBooleanValue("show_desc")) {
            descLabel = new JLabel(jsonObject.getString("desc"));
        }
        jPanel.add(jLabel);
        if (descLabel != null) {
            jPanel.add(descLabel);
        }
        return jPanel;
    }
}
