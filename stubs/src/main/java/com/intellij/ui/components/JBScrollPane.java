// Stand-in for the IDE platform's JBScrollPane: a plain Swing JScrollPane.
package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {
    public JBScrollPane() {
    }

    public JBScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
