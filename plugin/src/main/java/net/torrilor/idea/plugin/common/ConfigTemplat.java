package net.torrilor.idea.plugin.common;

/**
 * Settings shared by the code generators: base package, author and whether wrapper types are kept.
 */
public class ConfigTemplat {

    private final String  packageName;
    private final String  author;
    private final boolean boxing;

    /**
     * All three values are fixed at construction and never checked, so packageName and author may
     * be null.
     */
    public ConfigTemplat(String packageName, String author, boolean boxing) {
        this.packageName = packageName;
        this.author = author;
        this.boxing = boxing;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isBoxing() {
        return boxing;
    }
}
