/*
 * Builds a Swing panel with a vertical split: an input editor with two buttons on top, and below
 * it an output editor that sqlFormat leaves read-only. The constructor lays out the panels,
 * creates both editors through JComponentUtils, puts them in their containers and then wires the
 * listeners. It must keep that order because each step uses fields the step before it sets.
 * Pressing the DDL button sends the whole input text to sqlFormat, which runs AutoGenerator for
 * MySQL and writes the result, or a message, into the output editor inside a write command.
 */
package net.torrilor.idea.plugin.ui;

import com.alibaba.druid.sql.parser.ParserException;
import com.google.gson.JsonSyntaxException;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import net.torrilor.idea.plugin.fun.sql.AutoGenerator;
import net.torrilor.idea.plugin.fun.sql.DBType;
import net.torrilor.idea.plugin.fun.sql.SQLConfig;
import net.torrilor.idea.plugin.util.JComponentUtils;
import net.torrilor.idea.plugin.util.JsonUtil;

import org.apache.http.util.TextUtils;

public class SQLForm {

    private JPanel     container;         // 总容器
    private JPanel     inputContainer;    // 输入面板容器
    private JPanel     inputEditorContainer;    // 输入编辑器容器

    private JButton    ddlButton;         // DDL转实体类按钮
    private JButton    sqlButton;         // SQL拼装参数按钮

    private JPanel     outputContainer;   // 输出面板容器

    private Editor     inputEditor;       // 输入编辑器
    private Editor     outputEditor;      // 输出编辑器

    /**
     * Used to create both editors and as the target of every write command in sqlFormat.
     */
    private Project    project;
    private Disposable disposable;


    /**
     * setupUI must run first because it creates inputEditorContainer, outputContainer and both
     * buttons, which the lines below and setEventListeners dereference; moving it later would
     * throw NullPointerException.
     */
    public SQLForm(Project project, Disposable disposable) {
        this.project = project;
        this.disposable = disposable;
        setupUI();

        this.inputEditor = JComponentUtils.createEditor(project);
        this.outputEditor = JComponentUtils.createEditor(project);

        // Clearing the border and adding at BorderLayout.CENTER lets the editor component take the
        // whole container.
        inputEditorContainer.setBorder(null);
        inputEditorContainer.add(inputEditor.getComponent(),BorderLayout.CENTER);
        outputContainer.add(outputEditor.getComponent(),BorderLayout.CENTER);
        setEventListeners();
    }

    public JPanel getContainer() {
        return container;
    }

    /**
     * Must run after both editors exist because it reads inputEditor's document. Each button reads
     * the document text when clicked, not when the listener is registered.
     */
    private void setEventListeners() {

        // Passes the full input to sqlFormat even when it is blank, since sqlFormat handles the
        // blank case itself.
        ddlButton.addActionListener((ActionEvent e) ->{
            String text = inputEditor.getDocument().getText();
            sqlFormat(text);
        } );

        inputEditor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent e) {

            }
        });

        // The SQL button only writes the input text to standard output and does not touch the
        // output editor.
        sqlButton.addActionListener((ActionEvent e) ->{
            String text = inputEditor.getDocument().getText();
            System.out.println(text);
        } );

        inputEditor.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent e) {

            }
        });
    }




    /**
     * Runs on the DDL button with the whole input text. Blank or null input is replaced by a
     * prompt message. The highlighter is replaced on every call, not just on error.
     */
    public void sqlFormat(String text){
        try {
            // Whitespace-only text counts as blank too, so AutoGenerator is never called with it.
            if (TextUtils.isBlank(text)) {
                text = "待转换的数据为空,请检查数据";
            } else {
                // Each generated item contributes its "tableInfo" string, and the strings are
                // joined in list order with single newlines. Two tables give two blocks separated
                // by one newline, and a single item adds no separator.
                text = new AutoGenerator(text, DBType.MYSQL, new SQLConfig()).generator().stream()
                        .map(object -> object.getString("tableInfo")).collect(Collectors.joining("\n"));
            }
            // The lambda below can only capture an effectively final variable, and text is
            // reassigned above, so it works on this copy.
            String finalText = text;
            // The document is unlocked, written and locked again inside one write command, so undo
            // records it as a single step.
            WriteCommandAction.runWriteCommandAction(project, () -> {
                Document document = outputEditor.getDocument();
                document.setReadOnly(false);
                document.setText(finalText);
                document.setReadOnly(true);
            });
            // Set after the write command returns, and built from JsonUtil's file type whatever
            // the output holds, including the prompt text.
            LanguageFileType fileType = JsonUtil.getFileType();
            ((EditorEx) outputEditor).setHighlighter(JsonUtil.createHighlighter(fileType, project));
        } catch (Exception e) {
            // A DDL that the parser rejects (or a JsonSyntaxException) writes the failure message
            // to the output. Any other exception is swallowed and leaves the output unchanged.
            if (e instanceof JsonSyntaxException || e instanceof ParserException) {
                WriteCommandAction.runWriteCommandAction(project, () -> {
                    Document document = outputEditor.getDocument();
                    document.setReadOnly(false);
                    document.setText("转换失败,请检查DDL格式");
                    document.setReadOnly(true);
                });

                LanguageFileType fileType = JsonUtil.getFileType();
                ((EditorEx) outputEditor).setHighlighter(JsonUtil.createHighlighter(fileType, project));
            }
        }
    }

    /** Method generated by IntelliJ IDEA GUI Designer*/
    private void setupUI() {
        container = new JPanel();
        // A one-cell grid whose only child is the split pane, which fills it with a preferred size
        // of 200 by 200.
        container.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JSplitPane splitPane1 = new JSplitPane();
        // The "left" component is shown on top and the "right" one below.
        splitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        container.add(splitPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));

        inputContainer = new JPanel();
        // Two rows by two columns: the editor container spans both columns of row 0, and the two
        // buttons share row 1, DDL on the left and SQL on the right.
        inputContainer.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        splitPane1.setLeftComponent(inputContainer);
        inputEditorContainer = new JPanel();
        inputEditorContainer.setLayout(new BorderLayout(0, 0));
        inputContainer.add(inputEditorContainer, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(24, 74), null));
        ddlButton = new JButton();
        ddlButton.setText("DDL转实体类");
        ddlButton.setToolTipText("将输入的DDL语句转为java实体类");
        ddlButton.setVerticalAlignment(SwingConstants.CENTER);
        inputContainer.add(ddlButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sqlButton = new JButton();
        sqlButton.setText("SQL拼装参数");
        inputContainer.add(sqlButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(141, 30), null));
        outputContainer = new JPanel();
        outputContainer.setLayout(new BorderLayout(0, 0));
        // Starts empty; the constructor adds the output editor to its center once the editors
        // exist.
        splitPane1.setRightComponent(outputContainer);
    }

    /**
     * Returns the same root panel as getContainer.
     */
    public JComponent $$$getRootComponent$$$() {
        return container;
    }

}
