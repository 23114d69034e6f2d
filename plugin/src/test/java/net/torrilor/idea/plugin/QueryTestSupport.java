/*
 * Test helpers for driving a query end to end. query clears the dialog's area on the event thread,
 * starts QueryManager.query and polls until a component appears. onEdt runs a callable through
 * invokeAndWait and rethrows its exception on the caller. waitFor polls through onEdt. find and
 * text walk a component tree.
 */
package net.torrilor.idea.plugin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.torrilor.idea.plugin.core.plugins.QueryManager;
import net.torrilor.idea.plugin.ui.QueryDialog;

import org.w3c.dom.Element;

import standin.ide.IdeStandIn;

/**
 * Runs a query through QueryManager on the real dialog's area and waits for what it shows.
 */
public class QueryTestSupport {

    public static JComponent query(String text) throws Exception {
        JPanel area = onEdt(() -> QueryDialog.getInstance().getArea());
        onEdt(() -> {
            // Clearing first lets waitFor tell the new result from an earlier one.
            area.removeAll();
            return null;
        });
        QueryManager.query(area, text);
        // The first child added after clearing is the one QueryManager.show places in the area.
        return waitFor(() -> area.getComponentCount() > 0 ? (JComponent) area.getComponent(0) : null);
    }

    public static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(check);
            // Null and Boolean.FALSE both mean not ready, so a check may return a boolean or the
            // value itself; it is retried every 50 ms for up to 20 s.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // Must not be called from the event thread itself, where invokeAndWait throws.
        SwingUtilities.invokeAndWait(() -> {
            try {
                value.set(callable.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return value.get();
    }

    public static <T extends Component> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    public static String text(Component root) {
        // Returns the text of the first text component in parent-before-children order; if there
        // is none, get(0) throws IndexOutOfBoundsException.
        return find(root, JTextComponent.class).get(0).getText();
    }

    /** A new instance of the class that META-INF/plugin.xml names in its first element of that tag, made by the stand-in IDE. */
    public static Object fromPluginXml(String tag, String classAttribute) throws Exception {
        return IdeStandIn.newInstance((Element) IdeStandIn.pluginXml().getElementsByTagName(tag).item(0), classAttribute);
    }
}
