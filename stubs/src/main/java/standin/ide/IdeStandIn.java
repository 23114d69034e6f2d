// Stand-in for the IDE itself: reads META-INF/plugin.xml from the class path and shows the plug-in's
// actions and tool windows (on the right, as plugin.xml anchors them) in a small frame around a stand-in editor.
package standin.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;

import standin.web.WebStandIn;

public class IdeStandIn {
    private static final String SAMPLE_TEXT = "{\"name\": \"torrilor\", \"tags\": [\"json\", \"sql\"]}\n"
            + "SELECT id, name FROM user WHERE id = 1;\n"
            + "Select some text, then run an action from the tool bar, the pop-up menu or its shortcut.\n";

    public static void main(String[] args) {
        WebStandIn.start();
        SwingUtilities.invokeLater(() -> {
            try {
                show();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot start the plug-in", e);
            }
        });
    }

    /** The plug-in's descriptor, META-INF/plugin.xml on the class path. */
    public static Element pluginXml() throws Exception {
        try (InputStream in = IdeStandIn.class.getClassLoader().getResourceAsStream("META-INF/plugin.xml")) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
    }

    /** A new instance of the class that the element names in that attribute, as the IDE makes it. */
    public static Object newInstance(Element element, String classAttribute) throws Exception {
        return Class.forName(element.getAttribute(classAttribute)).getDeclaredConstructor().newInstance();
    }

    private static void show() throws Exception {
        Element plugin = pluginXml();
        Project project = new Project() { };
        EditorFactory editorFactory = EditorFactory.getInstance();
        Editor editor = editorFactory.createEditor(editorFactory.createDocument(SAMPLE_TEXT), project);

        JFrame frame = new JFrame(text(plugin, "name"));
        JToolBar toolBar = new JToolBar();
        JPopupMenu popup = new JPopupMenu();
        for (Element action : elements(plugin, "action")) {
            AnAction anAction = (AnAction) newInstance(action, "class");
            String iconPath = action.getAttribute("icon");
            Action swingAction = new AbstractAction(action.getAttribute("text"),
                    iconPath.isEmpty() ? null : IconLoader.getIcon(iconPath, anAction.getClass())) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Calls actionPerformed at once; update is never called, while the IDE calls
                    // it first to decide whether the action is enabled and shown.
                    anAction.actionPerformed(new AnActionEvent(editor));
                }
            };
            // Each action lands on the tool bar; of its groups only EditorPopupMenu is read, where
            // the IDE adds the action to every group it names.
            JButton button = toolBar.add(swingAction);
            button.setToolTipText(action.getAttribute("text"));
            for (Element group : elements(action, "add-to-group")) {
                if (group.getAttribute("group-id").equals("EditorPopupMenu")) {
                    popup.add(swingAction);
                }
            }
            for (Element shortcut : elements(action, "keyboard-shortcut")) {
                // Only first-keystroke is read, bound for the whole frame; second-keystroke and
                // keymap, which the IDE honours, are ignored.
                KeyStroke keyStroke = KeyStroke.getKeyStroke(shortcut.getAttribute("first-keystroke"));
                frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, swingAction);
                frame.getRootPane().getActionMap().put(swingAction, swingAction);
            }
        }
        editor.getContentComponent().setComponentPopupMenu(popup);

        JComponent centre = editor.getComponent();
        for (Element toolWindow : elements(plugin, "toolWindow")) {
            ToolWindowFactory factory = (ToolWindowFactory) newInstance(toolWindow, "factoryClass");
            StandInToolWindow window = new StandInToolWindow();
            // Content is made at start-up, while the IDE makes it when the tool window is first
            // opened.
            factory.createToolWindowContent(project, window);
            JTabbedPane tabs = new JTabbedPane();
            for (Content content : window.getContentManager().getContents()) {
                tabs.addTab(content.getDisplayName(), content.getComponent());
            }
            // The IDE, not what a tab shows, sets the tool window's width: its content is clipped or scrolls.
            tabs.setMinimumSize(new Dimension());
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, centre, tabs);
            split.setResizeWeight(1);
            split.setDividerLocation(700);
            centre = split;
        }

        frame.add(toolBar, BorderLayout.NORTH);
        frame.add(centre, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1200, 800);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        List<Element> list = elements(parent, tag);
        return list.isEmpty() ? "IDE stand-in" : list.get(0).getTextContent().trim();
    }
}
