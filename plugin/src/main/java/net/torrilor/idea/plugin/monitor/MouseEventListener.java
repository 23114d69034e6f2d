/*
 * Drags the dialog: the press point is kept, and each drag moves the dialog by the pointer's
 * offset from it.
 */
package net.torrilor.idea.plugin.monitor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torrilor.idea.plugin.ui.QueryDialog;

/**
 * 拖动无边框的查询窗口
 */
public class MouseEventListener extends MouseAdapter {

    private final QueryDialog dialog;

    private Point origin;

    public MouseEventListener(QueryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        origin = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point location = dialog.getLocation();
        // Points are relative to the component, which moves with the dialog, so origin stays
        // valid; pressed at (10,10) and dragged to (15,12), the dialog moves by (5,2).
        dialog.setLocation(location.x + e.getX() - origin.x, location.y + e.getY() - origin.y);
    }
}
