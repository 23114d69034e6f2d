/*
 * Mutable holder for one table column: its SQL name and comment, the Java type in full and simple
 * form, two camel-case names and the MyBatis jdbcType, each set separately. The type pair follows
 * the shape JdbcTypeAndJavaType.getAllJavaType returns, e.g. java.math.BigDecimal with BigDecimal.
 * Nothing here derives one from the other, so callers must keep the two in step.
 */
package net.torrilor.idea.plugin.fun.sql.model;

/**
 * One column of a parsed table, with its Java and MyBatis types.
 */
public class Column {

    private String columnName;         // 列名
    private String title;              // 列注释
    private String javaType;           // 全限定java类型
    private String simpleJavaType;     // 简单java类型
    private String columnJavaName;     // 大驼峰名
    private String columnJavaNameCase; // 小驼峰名(属性名)
    /**
     * A jdbcType name such as VARCHAR or TIMESTAMP, the form coverJdbcType returns, not a
     * java.sql.Types number.
     */
    private String jdbcType;           // MyBatis jdbcType

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public String getSimpleJavaType() {
        return simpleJavaType;
    }

    public void setSimpleJavaType(String simpleJavaType) {
        this.simpleJavaType = simpleJavaType;
    }

    public String getColumnJavaName() {
        return columnJavaName;
    }

    public void setColumnJavaName(String columnJavaName) {
        this.columnJavaName = columnJavaName;
    }

    public String getColumnJavaNameCase() {
        return columnJavaNameCase;
    }

    public void setColumnJavaNameCase(String columnJavaNameCase) {
        this.columnJavaNameCase = columnJavaNameCase;
    }

    public String getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(String jdbcType) {
        this.jdbcType = jdbcType;
    }
}
