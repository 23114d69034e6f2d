/*
 * Checks JdbcTypeAndJavaType: SQL type names map, ignoring case, to Java class names and to JDBC
 * type names, unknown names fall back, and getAllJavaType splits a class name.
 */
package net.torrilor.idea.plugin.fun.sql;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JdbcTypeAndJavaTypeTest {

    @Test
    void mapsCommonTypesIgnoringCaseUnknownToObjectAndSplitsNames() {
        assertEquals("java.lang.String", JdbcTypeAndJavaType.getJavaType("VARCHAR"));
        assertEquals("java.lang.String", JdbcTypeAndJavaType.getJavaType("text"));
        assertEquals("java.lang.Long", JdbcTypeAndJavaType.getJavaType("BigInt"));
        assertEquals("java.lang.Integer", JdbcTypeAndJavaType.getJavaType("int"));
        assertEquals("java.util.Date", JdbcTypeAndJavaType.getJavaType("DATETIME"));
        assertEquals("java.math.BigDecimal", JdbcTypeAndJavaType.getJavaType("decimal"));

        assertEquals("VARCHAR", JdbcTypeAndJavaType.coverJdbcType("Varchar"));
        assertEquals("BIGINT", JdbcTypeAndJavaType.coverJdbcType("bigint"));
        // Aliases are normalised: INT becomes INTEGER and datetime becomes TIMESTAMP.
        assertEquals("INTEGER", JdbcTypeAndJavaType.coverJdbcType("INT"));
        assertEquals("TIMESTAMP", JdbcTypeAndJavaType.coverJdbcType("datetime"));
        assertEquals("DECIMAL", JdbcTypeAndJavaType.coverJdbcType("Decimal"));

        // An unknown type such as geometry gives java.lang.Object and OTHER.
        assertEquals("java.lang.Object", JdbcTypeAndJavaType.getJavaType("geometry"));
        assertEquals("OTHER", JdbcTypeAndJavaType.coverJdbcType("geometry"));

        // allJavaType keeps the full name; simpleJavaType is the part after the last dot,
        // BigDecimal.
        Map<String, String> types = JdbcTypeAndJavaType.getAllJavaType("java.math.BigDecimal");
        assertEquals("java.math.BigDecimal", types.get("allJavaType"));
        assertEquals("BigDecimal", types.get("simpleJavaType"));
    }
}
