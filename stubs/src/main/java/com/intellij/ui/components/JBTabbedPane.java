// Stand-in for the IDE platform's JBTabbedPane: a plain Swing JTabbedPane.
package com.intellij.ui.components;

import javax.swing.JTabbedPane;

public class JBTabbedPane extends JTabbedPane {
}
