/*
 * Feeds MySQL DDL for two tables to AutoGenerator with a default SQLConfig, and checks the entity
 * source returned under tableInfo, one JSONObject per table in DDL order.
 */
package net.torrilor.idea.plugin.fun.sql;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoGeneratorTest {

    /**
     * The DDL mixes a leading SQL comment, typed lengths like bigint(20) and decimal(10,2), column
     * and table comments, and a table with no ENGINE clause.
     */
    static final String DDL = "-- users\n"
            + "CREATE TABLE `user_info` (\n"
            + "  `id` bigint(20) NOT NULL AUTO_INCREMENT COMMENT '主键',\n"
            + "  `user_name` varchar(64) DEFAULT NULL COMMENT '用户名',\n"
            + "  `age` int(11) DEFAULT NULL COMMENT '年龄',\n"
            + "  `create_time` datetime DEFAULT NULL COMMENT '创建时间',\n"
            + "  PRIMARY KEY (`id`)\n"
            + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户信息';\n"
            + "\n"
            + "CREATE TABLE `order_item` (\n"
            + "  `order_id` bigint NOT NULL COMMENT '订单号',\n"
            + "  `price` decimal(10,2) NOT NULL COMMENT '价格',\n"
            + "  PRIMARY KEY (`order_id`)\n"
            + ") COMMENT='订单项';\n";

    @Test
    void defaultConfigGivesOneEntityPerTable() {
        List<JSONObject> result = new AutoGenerator(DDL, DBType.MYSQL, new SQLConfig()).generator();

        assertEquals(2, result.size());
        String user = result.get(0).getString("tableInfo");
        assertTrue(user.startsWith("package net.torrilor.entity;\n"), user);
        assertTrue(user.contains("public class UserInfo {"), user);
        // Snake-case columns become camel-case fields in column order: bigint to Long, varchar to
        // String, int to Integer, datetime to Date.
        assertTrue(user.contains("\tprivate Long id;\n\tprivate String userName;\n\tprivate Integer age;\n\tprivate Date createTime;\n"), user);
        assertTrue(user.contains("import java.util.Date;"), user);
        assertTrue(user.contains("public Long getId()"), user);
        // Setters are expected with a space before the parameter list.
        assertTrue(user.contains("public void setUserName (String userName)"), user);
        assertTrue(user.contains("public void setAge (Integer age)"), user);
        // The default config adds no @Data or @JsonFormat and leaves no unfilled %{ placeholder.
        assertFalse(user.contains("@Data") || user.contains("@JsonFormat") || user.contains("%{"), user);

        String order = result.get(1).getString("tableInfo");
        assertTrue(order.contains("public class OrderItem {"), order);
        assertTrue(order.contains("\tprivate BigDecimal price;"), order);
        assertTrue(order.contains("import java.math.BigDecimal;"), order);
        assertTrue(order.contains("public BigDecimal getPrice()"), order);
        // With default settings, no daoInfo or xmlInfo is produced.
        assertNull(result.get(0).get("daoInfo"));
        assertNull(result.get(0).get("xmlInfo"));
    }
}
