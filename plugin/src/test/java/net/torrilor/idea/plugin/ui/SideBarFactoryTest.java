/*
 * Builds the side bar from the tool window factory class named in the plugin descriptor, with a
 * null project. It checks the four tab names in order and converts a time both ways on the first
 * tab.
 */
package net.torrilor.idea.plugin.ui;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static net.torrilor.idea.plugin.QueryTestSupport.fromPluginXml;
import static net.torrilor.idea.plugin.QueryTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import standin.ide.StandInToolWindow;

/**
 * The side bar as the IDE builds it from the tool window factory.
 */
class SideBarFactoryTest {

    @Test
    void fourTabsAndTheTimeTabConvertsBothWays() throws Exception {
        StandInToolWindow toolWindow = new StandInToolWindow();
        ToolWindowFactory factory = (ToolWindowFactory) fromPluginXml("toolWindow", "factoryClass");
        onEdt(() -> {
            factory.createToolWindowContent(null, toolWindow);
            return null;
        });
        Content[] contents = toolWindow.getContentManager().getContents();
        assertEquals(Arrays.asList("时间", "JSON", "SQL", "反馈"),
                Arrays.stream(contents).map(Content::getDisplayName).collect(Collectors.toList()));

        List<JTextField> fields = find(contents[0].getComponent(), JTextField.class);
        List<JButton> converts = find(contents[0].getComponent(), JButton.class).stream()
                .filter(button -> "转换".equals(button.getText())).collect(Collectors.toList());
        onEdt(() -> {
            // The first tab's text fields are used by position: field 2 takes milliseconds and
            // button 0 fills field 3; field 4 takes a date text and button 1 fills field 5.
            fields.get(2).setText("1601191929138");
            converts.get(0).doClick();
            fields.get(4).setText("2020-09-27 15:32:09");
            converts.get(1).doClick();
            return null;
        });
        assertEquals("2020-09-27 15:32:09", onEdt(fields.get(3)::getText));
        // The date text holds whole seconds, so 1601191929138 comes back as 1601191929000, with
        // the 138 ms lost.
        assertEquals("1601191929000", onEdt(fields.get(5)::getText));
    }
}
