package net.torrilor.idea.plugin.ui;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import net.torrilor.idea.plugin.core.plugins.QueryManager;
import net.torrilor.idea.plugin.event.BackgroundQueryEvent;
import net.torrilor.idea.plugin.event.ChangeColorEvent;
import net.torrilor.idea.plugin.event.DialogSizeChangeEvent;
import net.torrilor.idea.plugin.event.EventBusUtil;
import net.torrilor.idea.plugin.event.NextEvent;
import net.torrilor.idea.plugin.event.StatusEvent;
import net.torrilor.idea.plugin.monitor.MouseEventListener;

import org.apache.commons.lang.StringUtils;

public class QueryDialog extends JDialog {
    private JPanel contentPane;
    private JTextField keywordTextField;
    private JScrollPane showArea;
    private JPanel area;
    private JLabel statusBar;


    public static boolean IS_INIT = false;

    // 窗口大小
    private static int width;
    private static int height;

    public static int getCurrentWidth() {
        return width;
    }

    public static int getCurrentHeight() {
        return height;
    }

    private static QueryDialog queryDialog;

    // 全局单例
    public synchronized static QueryDialog getInstance() {
        if (queryDialog == null) {
            queryDialog = new QueryDialog();
            IS_INIT = true;
            Color white = new Color(255, 255, 255, 0);
            queryDialog.contentPane.setBorder(new IdeaBorder(white, 3, queryDialog));
        }
        EventBusUtil.getEventBus().post(new ChangeColorEvent(queryDialog));
        return queryDialog;
    }

    public void outQuery(String input) {
        try {
            keywordTextField.setText(input);
            query();
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidden() {
        setVisible(false);
    }


    public QueryDialog() {
        setContentPane(contentPane);
        setModal(true);
        setUndecorated(true);

        this.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

            }

            @Override
            public void focusLost(FocusEvent e) {
                hidden();
            }
        });

        statusBar.setVisible(false);

        area.setLayout(new GridLayout(10, 1, 3, 3));
        showArea.setBorder(null);
        showArea.getVerticalScrollBar().setUI(new IdeaScrollBarUI());

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        keywordTextField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {
                if ((e.isControlDown() || e.isAltDown()) && e.getKeyCode() == KeyEvent.VK_V) {
                    query();
                } else if ((e.isControlDown() || e.isAltDown()) && e.getKeyCode() == KeyEvent.VK_ENTER) {
                    query();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    query();
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                    showStatusBar();
                    EventBusUtil.post(new NextEvent(e.getKeyCode() == KeyEvent.VK_DOWN ? "down" : "up"));
                }
            }
        });


        MouseEventListener mouseListener = new MouseEventListener(this);
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        changeSize(null);

        EventBusUtil.getEventBus().register(this);
    }


    @AllowConcurrentEvents
    @Subscribe
    private void onEvent(DialogSizeChangeEvent event) {
        changeSize(event.getSize());
    }

    @AllowConcurrentEvents
    @Subscribe
    private void processQuery(BackgroundQueryEvent queryEvent) {
        outQuery(queryEvent.getKeyword());
    }


    @AllowConcurrentEvents
    @Subscribe
    private void showStatusBar(StatusEvent statusEvent) {
        if (statusEvent.isShowStatusBar()) {
            showStatusBar();
        } else {
            statusBar.setVisible(false);
        }
    }

    private void showStatusBar() {
        if (!statusBar.isVisible()) {
            statusBar.setText("请求处理中...");
            statusBar.setVisible(true);
        }
    }

    private String currentSize;

    public void changeSize(String size) {
        if (size == null) {
            size = "small";
        }
        if (size.equals(currentSize)) {
            return;
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if ("big".equals(size)) {
            width = Math.min(screenSize.width - 100, 1600);
            height = Math.min(screenSize.height - 100, 1000);
            currentSize = size;
        } else {
            width = 800;
            height = 520;
            currentSize = "small";
        }
        super.setSize(width, height);
        contentPane.setSize(width, height);
        showArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        super.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
        setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
        area.setSize(width, height);
    }

    private void query() {
        String text = keywordTextField.getText();
        if (StringUtils.isBlank(text)) {
            System.out.println("没有数据");
            return;
        }
        showStatusBar();
        text = text.trim();
        QueryManager.query(area, text);
    }


    private void onOK() {
        dispose();
    }

    private void onCancel() {
        dispose();
    }

    public JPanel getArea() {
        return area;
    }

    public JScrollPane getShowArea() {
        return showArea;
    }

    {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
        $$$setupUI$$$();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel1, gbc);
        keywordTextField = new JTextField();
        panel1.add(keywordTextField, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        showArea = new JScrollPane();
        panel1.add(showArea, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        area = new JPanel();
        area.setLayout(new GridBagLayout());
        showArea.setViewportView(area);
        statusBar = new JLabel();
        statusBar.setText("状态栏");
        panel1.add(statusBar, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
