/*
 * Builds an SQLForm with null arguments and finds its DDL-to-entity button by label. It writes DDL
 * into the private input editor and checks the output editor for two entities, a conversion
 * failure and an empty-input message.
 */
package net.torrilor.idea.plugin.ui;

import com.intellij.openapi.editor.Editor;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import static net.torrilor.idea.plugin.QueryTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SQLFormTest {

    /**
     * Two tables, the second with no comments at all.
     */
    private static final String DDL = "CREATE TABLE `user_info` (\n"
            + "  `id` bigint NOT NULL COMMENT '主键',\n"
            + "  `create_time` datetime DEFAULT NULL COMMENT '创建时间'\n"
            + ") COMMENT='用户';\n"
            + "CREATE TABLE `order_item` (\n"
            + "  `order_id` bigint NOT NULL,\n"
            + "  `price` decimal(10,2) NOT NULL\n"
            + ");\n";

    /**
     * Reads a private field by name through reflection, so renaming the field in SQLForm breaks
     * this lookup.
     */
    private static Editor editor(SQLForm form, String name) throws Exception {
        Field field = SQLForm.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Editor) field.get(form);
    }

    @Test
    void ddlButtonWritesEntitiesOrPrompt() throws Exception {
        SQLForm form = new SQLForm(null, null);
        AbstractButton ddlButton = find(form.getContainer(), AbstractButton.class).stream()
                .filter(button -> "DDL转实体类".equals(button.getText())).findFirst().orElse(null);
        assertNotNull(ddlButton);
        Editor input = editor(form, "inputEditor");
        Editor output = editor(form, "outputEditor");

        input.getDocument().setText(DDL);
        // doClick fires the listeners at once on the calling thread, so the output can be read
        // right after.
        ddlButton.doClick();
        String text = output.getDocument().getText();
        assertTrue(text.startsWith("package net.torrilor.entity;\n"), text);
        assertTrue(text.contains("public class UserInfo {"), text);
        assertTrue(text.contains("\tprivate Date createTime;"), text);
        // Each entity is a separate class, joined to the next by a blank line.
        assertTrue(text.contains("}\n\npackage net.torrilor.entity;\n"), text);
        assertTrue(text.contains("public class OrderItem {"), text);
        assertTrue(text.contains("\tprivate BigDecimal price;"), text);

        // An unclosed CREATE TABLE gives the failure message, not partial output.
        input.getDocument().setText("CREATE TABLE t (id int");
        ddlButton.doClick();
        assertEquals("转换失败,请检查DDL格式", output.getDocument().getText());

        input.getDocument().setText("");
        ddlButton.doClick();
        assertEquals("待转换的数据为空,请检查数据", output.getDocument().getText());
    }
}
