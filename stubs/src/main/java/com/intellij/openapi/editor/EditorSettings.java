// Stand-in for the IDE platform's EditorSettings: the setters the plug-in calls, all ignored.
package com.intellij.openapi.editor;

public class EditorSettings {
    public void setVirtualSpace(boolean value) {
    }

    public void setLineMarkerAreaShown(boolean value) {
    }

    public void setIndentGuidesShown(boolean value) {
    }

    public void setFoldingOutlineShown(boolean value) {
    }

    public void setAdditionalColumnsCount(int value) {
    }

    public void setAdditionalLinesCount(int value) {
    }

    public void setLineNumbersShown(boolean value) {
    }

    public void setCaretRowShown(boolean value) {
    }
}
