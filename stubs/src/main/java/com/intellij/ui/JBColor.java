// Stand-in for the IDE platform's JBColor: a plain AWT Color with the constants the plug-in uses.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
    public static final JBColor RED = new JBColor(Color.RED);
    public static final JBColor BLACK = new JBColor(Color.BLACK);

    private JBColor(Color color) {
        super(color.getRGB());
    }
}
