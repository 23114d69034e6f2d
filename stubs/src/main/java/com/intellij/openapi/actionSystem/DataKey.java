// Stand-in for the IDE platform's DataKey: an identity key for a value an AnActionEvent carries.
package com.intellij.openapi.actionSystem;

public final class DataKey<T> {
    DataKey() {
    }
}
