/*
 * Scroll bar look with an 8-pixel thick bar and zero-size arrow buttons, so the bar shows only its
 * track and thumb.
 */
package net.torrilor.idea.plugin.ui;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 细滚动条，没有两端的按钮
 */
public class IdeaScrollBarUI extends BasicScrollBarUI {

    private static final int THICKNESS = 8;

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        // Only the cross-axis size is fixed; the length along the scroll direction comes from the
        // base UI.
        return scrollbar.getOrientation() == VERTICAL ? new Dimension(THICKNESS, size.height) : new Dimension(size.width, THICKNESS);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return createZeroButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createZeroButton();
    }

    /**
     * The buttons still exist but are sized 0×0, so the layout gives them no room.
     */
    private JButton createZeroButton() {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        return button;
    }
}
