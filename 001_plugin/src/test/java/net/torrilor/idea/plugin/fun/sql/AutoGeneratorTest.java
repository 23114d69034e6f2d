package net.torrilor.idea.plugin.fun.sql;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoGeneratorTest {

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

    private static List<JSONObject> generate(SQLConfig config) {
        return new AutoGenerator(DDL, DBType.MYSQL, config).generator();
    }

    private static SQLConfig config(boolean dao, boolean xml, boolean lombok, boolean jsonFormat, boolean boxing) {
        return new SQLConfig() {
            @Override
            public boolean isGeneratorDao() {
                return dao;
            }

            @Override
            public boolean isGeneratorXml() {
                return xml;
            }

            @Override
            public boolean isLombokData() {
                return lombok;
            }

            @Override
            public boolean isUseJsonFormat() {
                return jsonFormat;
            }

            @Override
            public boolean isBoxing() {
                return boxing;
            }
        };
    }

    @Test
    void defaultConfigGivesOneEntityPerTable() {
        List<JSONObject> result = generate(new SQLConfig());

        assertEquals(2, result.size());
        String user = result.get(0).getString("tableInfo");
        assertTrue(user.startsWith("package net.torrilor.entity;\n"), user);
        assertTrue(user.contains("public class UserInfo {"), user);
        assertTrue(user.contains("\tprivate Long id;\n\tprivate String userName;\n\tprivate Integer age;\n\tprivate Date createTime;\n"), user);
        assertTrue(user.contains("import java.util.Date;"), user);
        assertTrue(user.contains("public Long getId()"), user);
        assertTrue(user.contains("public void setUserName (String userName)"), user);
        assertTrue(user.contains("public void setAge (Integer age)"), user);
        assertFalse(user.contains("@Data") || user.contains("@JsonFormat") || user.contains("%{"), user);

        String order = result.get(1).getString("tableInfo");
        assertTrue(order.contains("public class OrderItem {"), order);
        assertTrue(order.contains("\tprivate BigDecimal price;"), order);
        assertTrue(order.contains("import java.math.BigDecimal;"), order);
        assertTrue(order.contains("public BigDecimal getPrice()"), order);
        assertNull(result.get(0).get("daoInfo"));
        assertNull(result.get(0).get("xmlInfo"));
    }

    @Test
    void daoAndXmlFlagsAddMapperAndResultMap() {
        List<JSONObject> result = generate(config(true, true, false, false, true));

        String dao = result.get(0).getString("daoInfo");
        assertTrue(dao.startsWith("package net.torrilor.dao;\n"), dao);
        assertTrue(dao.contains("@Mapper\npublic interface UserInfoMapper {"), dao);

        String xml = result.get(0).getString("xmlInfo");
        assertTrue(xml.contains("<mapper namespace=\"net.torrilor.dao.UserInfoMapper\">"), xml);
        assertTrue(xml.contains("type=\"net.torrilor.entity.UserInfo\""), xml);
        assertTrue(xml.contains("<id column=\"id\" jdbcType=\"BIGINT\" property=\"id\" />"), xml);
        assertTrue(xml.contains("<result column=\"create_time\" jdbcType=\"TIMESTAMP\" property=\"createTime\" />"), xml);
        assertTrue(xml.contains("id,user_name,age,create_time"), xml);
        assertTrue(result.get(1).getString("xmlInfo").contains("<id column=\"order_id\" jdbcType=\"BIGINT\""));
    }

    @Test
    void entityFlagsChangeAnnotationsAndAccessors() {
        String lombok = generate(config(false, false, true, true, true)).get(0).getString("tableInfo");
        assertTrue(lombok.contains("@Data\npublic class UserInfo {"), lombok);
        assertTrue(lombok.contains("import lombok.Data;"), lombok);
        assertFalse(lombok.contains("getId()") || lombok.contains("setId"), lombok);
        assertTrue(lombok.contains("\t@JsonFormat(pattern = \"yyyy-MM-dd HH:mm:ss\", timezone = \"GMT+8\")\n\tprivate Date createTime;"), lombok);
        assertEquals(1, lombok.split("@JsonFormat\\(", -1).length - 1, lombok);
        assertTrue(lombok.contains("import com.fasterxml.jackson.annotation.JsonFormat;"), lombok);

        String unboxed = generate(config(false, false, false, false, false)).get(0).getString("tableInfo");
        assertTrue(unboxed.contains("public long getId()"), unboxed);
        assertTrue(unboxed.contains("public void setAge (int age)"), unboxed);
        assertTrue(unboxed.contains("\tprivate Long id;"), unboxed);
    }
}
