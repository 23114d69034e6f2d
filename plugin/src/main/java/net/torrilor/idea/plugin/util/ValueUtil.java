/*
 * Extracts regex groups from text, either from the first match or from every match.
 */
package net.torrilor.idea.plugin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则取值，匹配可跨行
 */
public class ValueUtil {

    /**
     * Returns the requested group of the first match, or null when nothing matches or that group
     * took no part in it.
     */
    public static String getValue(String text, String regex, int group) {
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        return matcher.find() ? matcher.group(group) : null;
    }

    /**
     * Gives one array per match, with values in the order of groups; no match gives an empty list.
     */
    public static List<String[]> getValues(String text, String regex, int[] groups) {
        List<String[]> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        while (matcher.find()) {
            String[] values = new String[groups.length];
            for (int i = 0; i < groups.length; i++) {
                values[i] = matcher.group(groups[i]);
            }
            list.add(values);
        }
        return list;
    }
}
