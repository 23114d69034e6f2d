/*
 * Editor action: takes the selected text, or null without an editor or a selection, makes sure the
 * query dialog exists, then posts that text in a BackgroundQueryEvent.
 */
package net.torrilor.idea.plugin.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;

import net.torrilor.idea.plugin.event.BackgroundQueryEvent;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.ui.QueryDialog;

/**
 * 打开查询窗口，选中的文字作为查询词
 */
public class SearchAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent e) {
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        String text = editor == null ? null : editor.getSelectionModel().getSelectedText();
        // Only the call matters here; the returned dialog is not kept.
        QueryDialog.getInstance();
        // 在事件线程上投递，模态窗口不会占住事件总线的线程池
        EventBusUtil.getEventBus().post(new BackgroundQueryEvent(text));
    }
}
