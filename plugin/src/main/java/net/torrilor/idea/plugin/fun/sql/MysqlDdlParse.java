/*
 * Parses MySQL DDL into Table models using Druid. The text is first cleaned of comment lines,
 * blank lines and backticks. Each CREATE TABLE statement then becomes a Table whose columns carry
 * SQL, Java and JDBC type names. Type mapping goes through JdbcTypeAndJavaType and name conversion
 * through SQLUtil. getComment falls back to the table or column name when no COMMENT is given.
 */
package net.torrilor.idea.plugin.fun.sql;

import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.ast.expr.SQLCharExpr;
import com.alibaba.druid.sql.ast.statement.SQLColumnDefinition;
import com.alibaba.druid.sql.ast.statement.SQLTableElement;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlCreateTableStatement;
import com.alibaba.druid.sql.dialect.mysql.parser.MySqlStatementParser;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torrilor.idea.plugin.fun.sql.model.Column;
import net.torrilor.idea.plugin.fun.sql.model.Table;
import net.torrilor.idea.plugin.util.SQLUtil;

import org.apache.commons.lang.StringUtils;

public class MysqlDdlParse implements IDdlParse {

    @Override
    public List<Table> parse(String ddl) {
        // Only whole lines whose trimmed text starts with -- are dropped; a -- after code on the
        // same line is kept and left to the parser.
        String [] split = ddl.split("\\n");
        ArrayList<String> strings = Lists.newArrayList(split) ;
        strings.removeIf(next->next.trim().startsWith("--"));
        StringBuilder stringBuilder = new StringBuilder() ;
        for (String string : strings) {
            if(StringUtils.isNotBlank(string)){
                stringBuilder.append(string + "\n") ;
            }
        }
        ddl = stringBuilder.toString() ;
        // Backticks are removed from the whole text, including inside quoted comments, so quoted
        // identifiers reach Druid as plain names.
        ddl = ddl.replace("`","") ;
        MySqlStatementParser parser = new MySqlStatementParser(ddl);
        List<SQLStatement> list = parser.parseStatementList();
        List<Table> tables = Lists.newArrayList() ;
        for (SQLStatement statement : list) {
            // Other statements such as INSERT or DROP are ignored, so DDL with no CREATE TABLE
            // returns an empty list.
            if(statement instanceof  MySqlCreateTableStatement){
                MySqlCreateTableStatement mySqlCreateTableStatement = (MySqlCreateTableStatement) statement ;
                // The cast expects any table COMMENT to parse as a character literal. A missing
                // comment gives null, which getComment replaces with the table name.
                SQLCharExpr tableComment = (SQLCharExpr)mySqlCreateTableStatement.getComment() ;
                String name = mySqlCreateTableStatement.getTableSource().getName().getSimpleName();
                String comment = getComment(tableComment,name);
                Table table = new Table() ;
                table.setTableName(name);
                table.setTableTitle(comment);
                table.setTableJavaName(SQLUtil.toUpper(name));
                Set<String> importPackages = new HashSet<>() ;
                List<Column> columns = Lists.newArrayList() ;
                List<SQLTableElement> elms = mySqlCreateTableStatement.getTableElementList();
                for (SQLTableElement elm : elms) {
                    // Index, key and constraint elements are skipped; only column definitions
                    // produce Column objects, in DDL order.
                    if(elm instanceof SQLColumnDefinition){
                        String type = ((SQLColumnDefinition) elm).getDataType().getName();
                        // The DDL type name, e.g. varchar, is mapped to a Java type. The resulting
                        // map holds the import name under allJavaType and the short name under
                        // simpleJavaType.
                        Map<String, String> allJavaType = JdbcTypeAndJavaType.getAllJavaType(JdbcTypeAndJavaType.getJavaType(type));
                        Column column = new Column() ;
                        SQLCharExpr columnComment = (SQLCharExpr)((SQLColumnDefinition) elm).getComment();
                        column.setColumnName(((SQLColumnDefinition) elm).getName().getSimpleName());
                        column.setTitle(getComment(columnComment,column.getColumnName()));
                        column.setJavaType(allJavaType.get("allJavaType"));
                        column.setSimpleJavaType(allJavaType.get("simpleJavaType"));
                        column.setColumnJavaName(SQLUtil.toUpper(((SQLColumnDefinition) elm).getName().getSimpleName()));
                        column.setColumnJavaNameCase(SQLUtil.toLow(((SQLColumnDefinition) elm).getName().getSimpleName()));
                        column.setJdbcType(JdbcTypeAndJavaType.coverJdbcType(type));
                        // The set keeps one import per distinct Java type, so two columns of the
                        // same type add a single entry.
                        importPackages.add(column.getJavaType()) ;
                        columns.add(column) ;
                    }
                }
                table.setImportPackages(importPackages);
                table.setColumnList(columns);
                tables.add(table) ;

            }
        }
        return tables ;
    }

    private static String getComment(SQLCharExpr sqlCharExpr, String defaultName){
        return sqlCharExpr == null ? defaultName : sqlCharExpr.getText();
    }

}
