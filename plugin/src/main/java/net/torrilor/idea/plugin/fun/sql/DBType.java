/*
 * Lists the database dialects AutoGenerator can parse; only MYSQL is defined.
 */
package net.torrilor.idea.plugin.fun.sql;

public enum DBType {

    MYSQL,
    ;
}
