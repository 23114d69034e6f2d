/*
 * Converts snake_case names to Java names with Guava's CaseFormat, and picks a wrapper or
 * primitive type name for generated code based on the boxing setting in ConfigTemplat.
 */
package net.torrilor.idea.plugin.util;

import com.google.common.base.CaseFormat;

import net.torrilor.idea.plugin.common.ConfigTemplat;

public class SQLUtil {

    /**
     * "user_name" becomes "UserName" here, and toLow turns it into "userName".
     */
    public static String toUpper(String t) {
        return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, t);
    }

    public static String toLow(String t) {
        return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, t);
    }


    /**
     * 更新java类型
     *
     * @param type 类型
     * @param config 配置信息
     * @return type
     */
    public static String boxOrNot(String type, ConfigTemplat config) {
        String basicType;
        // With boxing off, "Integer" maps to "int", and Boolean, Double and Long map the same way.
        // String and any unlisted name come back unchanged.
        switch (type) {
            case "String":
                basicType = "String";
                break;
            case "Boolean":
                basicType = config.isBoxing() ? "Boolean" : "boolean";
                break;
            case "Integer":
                basicType = config.isBoxing() ? "Integer" : "int";
                break;
            case "Double":
                basicType = config.isBoxing() ? "Double" : "double";
                break;
            case "Long":
                basicType = config.isBoxing() ? "Long" : "long";
                break;
            default:
                basicType = type;
                break;
        }
        return basicType;
    }
}
