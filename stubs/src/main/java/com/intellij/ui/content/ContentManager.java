// Stand-in for the IDE platform's ContentManager: the list of a tool window's tabs.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {
    private final List<Content> contents = new ArrayList<>();

    public void addContent(Content content) {
        contents.add(content);
    }

    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }
}
