/*
 * Contract for turning raw DDL text into Table models, one per recognized table.
 */
package net.torrilor.idea.plugin.fun.sql;

import java.util.List;

import net.torrilor.idea.plugin.fun.sql.model.Table;

public interface IDdlParse {

    /***
     * ddl文件解析
     * @param ddlText
     * @return
     */
    List<Table> parse(String ddlText);

}
