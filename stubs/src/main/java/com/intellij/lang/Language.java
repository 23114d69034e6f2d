// Stand-in for the IDE platform's Language: only the ANY placeholder.
package com.intellij.lang;

public class Language {
    public static final Language ANY = new Language();

    private Language() {
    }
}
