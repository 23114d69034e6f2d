/*
 * LineBorder with the given color and thickness, used around the query dialog.
 */
package net.torrilor.idea.plugin.ui;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * 查询窗口的边框
 */
public class IdeaBorder extends LineBorder {

    public IdeaBorder(Color color, int thickness, QueryDialog dialog) {
        super(color, thickness);
    }
}
