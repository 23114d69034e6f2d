/*
 * Builds two lookup tables at class load, both keyed by lowercase MySQL column type name: one
 * gives the Java class and one the MyBatis jdbcType. Lookups trim and lowercase the input with the
 * root locale, so " VarChar " finds varchar. Null or unregistered names fall back to the Object
 * and OTHER defaults. getAllJavaType splits a fully qualified name into its full and simple forms.
 */
package net.torrilor.idea.plugin.fun.sql;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps MySQL column types, case-insensitively, to Java types and MyBatis jdbcTypes; an unknown
 * type gives java.lang.Object and OTHER.
 */
public class JdbcTypeAndJavaType {

    private static final String UNKNOWN_JAVA_TYPE = "java.lang.Object";
    private static final String UNKNOWN_JDBC_TYPE = "OTHER";

    private static final Map<String, String> JAVA_TYPES = new HashMap<>();
    private static final Map<String, String> JDBC_TYPES = new HashMap<>();

    static {
        register("java.lang.String", "CHAR", "char");
        register("java.lang.String", "VARCHAR", "varchar", "enum", "set", "json");
        register("java.lang.String", "LONGVARCHAR", "tinytext", "text", "mediumtext", "longtext");
        register("java.lang.Integer", "TINYINT", "tinyint");
        register("java.lang.Integer", "SMALLINT", "smallint");
        register("java.lang.Integer", "INTEGER", "mediumint", "int", "integer");
        register("java.lang.Long", "BIGINT", "bigint");
        register("java.lang.Boolean", "BIT", "bit");
        register("java.lang.Boolean", "BOOLEAN", "bool", "boolean");
        register("java.lang.Float", "FLOAT", "float");
        register("java.lang.Double", "DOUBLE", "double", "real");
        register("java.math.BigDecimal", "DECIMAL", "decimal", "numeric");
        register("java.util.Date", "DATE", "date");
        register("java.util.Date", "TIME", "time");
        register("java.util.Date", "TIMESTAMP", "datetime", "timestamp");
    }

    /**
     * Each listed DDL name gets the same pair; a name registered twice would keep its last pair.
     */
    private static void register(String javaType, String jdbcType, String... ddlTypes) {
        for (String ddlType : ddlTypes) {
            JAVA_TYPES.put(ddlType, javaType);
            JDBC_TYPES.put(ddlType, jdbcType);
        }
    }

    private static String key(String ddlType) {
        // Null becomes the empty key, which is never registered, so it gets the defaults; length
        // suffixes are not stripped, so "varchar(20)" also falls to the defaults.
        return ddlType == null ? "" : ddlType.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * e.g. "VARCHAR" gives "java.lang.String".
     */
    public static String getJavaType(String ddlType) {
        return JAVA_TYPES.getOrDefault(key(ddlType), UNKNOWN_JAVA_TYPE);
    }

    /**
     * e.g. "java.util.Date" gives allJavaType "java.util.Date" and simpleJavaType "Date".
     */
    public static Map<String, String> getAllJavaType(String fullType) {
        Map<String, String> map = new HashMap<>();
        map.put("allJavaType", fullType);
        // With no dot, lastIndexOf gives -1 and the whole name is kept, e.g. "int" stays "int"; a
        // null fullType throws.
        map.put("simpleJavaType", fullType.substring(fullType.lastIndexOf('.') + 1));
        return map;
    }

    /**
     * e.g. "datetime" gives "TIMESTAMP".
     */
    public static String coverJdbcType(String ddlType) {
        return JDBC_TYPES.getOrDefault(key(ddlType), UNKNOWN_JDBC_TYPE);
    }
}
