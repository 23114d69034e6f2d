// Stand-in for the IDE platform's IElementType: an inert token-type placeholder.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {
    public IElementType(String debugName, Language language) {
    }
}
