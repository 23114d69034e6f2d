/*
 * Mutable holder for one parsed table: its SQL name and comment, the Java class name, the set of
 * types the entity must import, and its columns. The collections are stored and returned as given,
 * so callers share them and may change them.
 */
package net.torrilor.idea.plugin.fun.sql.model;

import java.util.List;
import java.util.Set;

/**
 * One parsed CREATE TABLE: names, comment, columns and the Java types its entity imports.
 */
public class Table {

    private String       tableName;      // 表名
    private String       tableTitle;     // 表注释
    private String       tableJavaName;  // 类名
    /**
     * A Set, so a type used by several columns, such as java.util.Date, appears once.
     */
    private Set<String>  importPackages; // 需导入的类型
    private List<Column> columnList;     // 列

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    public String getTableJavaName() {
        return tableJavaName;
    }

    public void setTableJavaName(String tableJavaName) {
        this.tableJavaName = tableJavaName;
    }

    public Set<String> getImportPackages() {
        return importPackages;
    }

    public void setImportPackages(Set<String> importPackages) {
        this.importPackages = importPackages;
    }

    public List<Column> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<Column> columnList) {
        this.columnList = columnList;
    }
}
