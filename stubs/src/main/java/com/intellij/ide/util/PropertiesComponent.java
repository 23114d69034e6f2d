// Stand-in for the IDE platform's PropertiesComponent: settings kept in memory only.
package com.intellij.ide.util;

import java.util.HashMap;
import java.util.Map;

public class PropertiesComponent {
    private static final PropertiesComponent INSTANCE = new PropertiesComponent();

    private final Map<String, String> values = new HashMap<>();

    public static PropertiesComponent getInstance() {
        return INSTANCE;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    /**
     * A null value is stored under its key; the platform removes the key instead.
     */
    public void setValue(String name, String value) {
        values.put(name, value);
    }
}
