/*
 * Builds a panel of three time tools laid out with one GridBagLayout. The first is a live clock
 * showing the current millisecond count and its formatted time. The second turns a timestamp into
 * a date and the third a date into a timestamp, each with a choice between milliseconds and
 * seconds. The constructor sets the formatter's time zone before any section is built, adds the
 * sections row by row, and ends with a filler row that takes the spare height. All sections share
 * one GridBagConstraints object, so each value set stays in force for later components until
 * changed. The class is its own ActionListener for both the clock's toggle button and a one-second
 * Swing timer, and getInstance keeps one lazily built instance.
 */
package net.torrilor.idea.plugin.ui;

import com.intellij.ui.JBColor;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import net.torrilor.idea.plugin.icon.Icons;
import net.torrilor.idea.plugin.monitor.EventUpload;

import org.apache.commons.lang.StringUtils;

public class TimePanel implements ActionListener {
	private JPanel        container;  //总面板
	/**
	 * Fires every 1000 ms with this object as its listener; actionPerformed refreshes the clock on
	 * each tick.
	 */
	private Timer         timer;
	private JButton       timerButton;
	private JTextField    currentTimeStampField;
	private JTextField    currentTimeField;             //当前时间
	/**
	 * True while the timer runs; actionPerformed flips it on each toggle-button click.
	 */
	private boolean       running;
	//时间戳转日期：
	private JTextField    timeStamp2DateField;
	private JTextField    date2TimeStampField;            //日期转时间戳
	private JButton       date2TimeStampButton;           //转换按钮
	private JButton       timeStamp2DateButton;           //转换按钮
	/**
	 * "yyy" formats the year with all its digits, so 2024 prints as 2024. The formatter is set to
	 * Beijing time, as the labels say. SimpleDateFormat is not thread-safe, which is
	 * fine only while every use stays on the Swing event thread.
	 */
	final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

	private GridBagLayout       layout     = new GridBagLayout();
	/**
	 * Shared and mutated by every section. Reuse works because GridBagLayout.setConstraints stores
	 * a copy, but values such as weightx and insets carry over to every later call until they are
	 * reassigned.
	 */
	private GridBagConstraints  constraints = new GridBagConstraints();
	/**
	 * Held only for getInstance; the constructor does not set it, so instances created with new
	 * are never returned by getInstance.
	 */
	private static TimePanel    timePanel;

	/**
	 * The time zone is set before creatCurrentTimePanel formats the first time. hold runs last
	 * because it sets weightx to 0 and weighty to 1 on the shared constraints, and those values
	 * would otherwise carry into later sections.
	 */
	public TimePanel() {
		timer = new Timer(1000, this);
		running = false;
		container = new JPanel();
		container.setLayout(layout);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		constraints.fill = GridBagConstraints.BOTH; //组件填充显示区域

		// 当前时间组件
		creatCurrentTimePanel();

		// 时间戳转日期
		createTimeStamp2DatePanel();

		// 日期转时间戳
		createDate2TimeStampPanel();

		// 占位
		hold();
	}

	/**
	 * Creates the panel on the first call and returns that same instance on every later call.
	 */
	public static TimePanel getInstance() {
		if (timePanel == null) {
			timePanel = new TimePanel();
		}
		return timePanel;
	}

	/**
	 * Builds rows 0 and 1: the label and formatted time on row 0, then the millisecond count and
	 * the toggle button on row 1, with empty components as spacers.
	 */
	private void creatCurrentTimePanel() {
		long timeMillis = System.currentTimeMillis();
		JLabel currentTimeStampLabel = new JLabel("北京时间：");
		currentTimeField = new JTextField(15);
		//中国日期
		currentTimeField.setText(simpleDateFormat.format(timeMillis));
		currentTimeStampField = new JTextField(15);
		currentTimeStampField.setText(String.valueOf(timeMillis));
		timerButton = new JButton();
		timerButton.setText("停止");
		timerButton.setIcon(Icons.STOP);
		timerButton.addActionListener(this);
		// doClick fires actionPerformed while running is still false, so the timer starts and the
		// button keeps its stop text and icon; the clock is ticking as soon as the panel is built.
		timerButton.doClick();

		JPanel set2 = new JPanel();
		JPanel set3 = new JPanel();
		JLabel set1 = new JLabel();

		container.add(currentTimeStampLabel); // "北京时间："
		container.add(currentTimeField);
		container.add(currentTimeStampField);
		container.add(timerButton);
		container.add(set1);
		container.add(set2);
		container.add(set3);


		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 10, 0, 0);
		layout.setConstraints(currentTimeStampLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		// Set only here; it stays 10 for every component placed after this one until hold resets
		// it to 0.
		constraints.weightx = 10;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 0, 0, 0);
		layout.setConstraints(currentTimeField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 0;
		// REMAINDER makes this spacer the last cell of row 0, and it inherits the insets set for
		// currentTimeField.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set1, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 10, 0, 0);
		layout.setConstraints(set2, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 0, 0, 0);
		layout.setConstraints(currentTimeStampField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(timerButton, constraints);

		constraints.gridx = 3;
		constraints.gridy = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set3, constraints);
	}

	/**
	 * Builds rows 3 to 5: input field and unit choice, then the convert button, then the result
	 * field with its label, each row closed by a spacer.
	 */
	private void createTimeStamp2DatePanel() {
		JLabel timeStamp = new JLabel("  时间戳:");
		timeStamp2DateField = new JTextField(15);
		Choice timeStamp2DateChoice = new Choice();
		// Index 0 is milliseconds and index 1 is seconds, and the listener below relies on that
		// order.
		setChoice(timeStamp2DateChoice);
		timeStamp2DateButton = new JButton("转换");
		timeStamp2DateButton.setIcon(Icons.CHANGE);
		JLabel bjDate = new JLabel("  北京时间");
		JTextField bjDateField = new JTextField(15);
		JLabel set1 = new JLabel("");
		JPanel set2 = new JPanel();
		JPanel set3 = new JPanel();
		JPanel set4 = new JPanel();
		JPanel set5 = new JPanel();

		container.add(timeStamp);
		container.add(timeStamp2DateField);
		container.add(timeStamp2DateChoice);
		container.add(timeStamp2DateButton);
		container.add(set1);
		container.add(set2);
		container.add(bjDateField);
		container.add(bjDate);
		container.add(set3);
		container.add(set4);
		container.add(set5);

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 10, 0, 0);
		layout.setConstraints(timeStamp, constraints);

		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 0, 0, 0);
		layout.setConstraints(timeStamp2DateField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(timeStamp2DateChoice, constraints);

		constraints.gridx = 3;
		constraints.gridy = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set1, constraints);

		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 10, 0, 0);
		layout.setConstraints(set2, constraints);

		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 0, 0, 0);
		layout.setConstraints(timeStamp2DateButton, constraints);

		constraints.gridx = 2;
		constraints.gridy = 4;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set3, constraints);

		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 10, 0, 0);
		layout.setConstraints(set4, constraints);

		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 0, 0, 0);
		layout.setConstraints(bjDateField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(bjDate, constraints);

		constraints.gridx = 3;
		constraints.gridy = 5;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set5, constraints);

		timeStamp2DateButton.addActionListener(e -> {
			// 重置提示组件颜色
			timeStamp2DateField.setForeground(null);
			// Blank input only turns the field red; the result field keeps its previous text.
			if (StringUtils.isBlank(timeStamp2DateField.getText())) {
				timeStamp2DateField.setForeground(JBColor.RED);
				return;
			}
			// A java.awt.Choice with items always has one selected, starting with the first, so
			// the index here is 0 or 1.
			int index = timeStamp2DateChoice.getSelectedIndex();
			String input = timeStamp2DateField.getText();
			String format = "";
			if (index == 0) {
				try {
					// Long.parseLong rejects decimals and surrounding spaces, so such input lands
					// in the catch, turns the field red and leaves the result unchanged.
					format = simpleDateFormat.format(Long.parseLong(input));
				} catch (Exception exception) {
					timeStamp2DateField.setForeground(JBColor.RED);
					return;
				}
			}
			if (index == 1) {
				// Seconds are scaled by 1000 before formatting, so an input of 1500 is formatted
				// as 1500000 ms.
				try {
					// 秒转毫秒
					format = simpleDateFormat.format(Long.parseLong(input) * 1000);
				} catch (Exception exception) {
					timeStamp2DateField.setForeground(JBColor.RED);
					return;
				}
			}
			// Reached only after a successful parse, so the upload event is sent once per
			// completed conversion.
			bjDateField.setText(format);
			EventUpload.sideBarUpload("时间戳转日期", "time");
		});
	}

	/**
	 * Builds rows 6 to 8: the date input, then the convert button, then the result field, the unit
	 * choice and the label.
	 */
	private void createDate2TimeStampPanel() {
		JLabel bjDate = new JLabel("北京时间：");
		date2TimeStampField = new JTextField(15);
		date2TimeStampButton = new JButton("转换");
		date2TimeStampButton.setIcon(Icons.CHANGE);
		JLabel timeStamp = new JLabel(" 时间戳");
		JTextField bjDateField = new JTextField(15);
		bjDateField.setToolTipText("yyy-MM-dd HH:mm:ss");

		Choice date2TimeStampChoice = new Choice();
		setChoice(date2TimeStampChoice);

		container.add(bjDate);
		container.add(date2TimeStampField);
		container.add(date2TimeStampButton);
		container.add(timeStamp);
		container.add(bjDateField);
		container.add(date2TimeStampChoice);
		JLabel set1 = new JLabel("");
		JPanel set2 = new JPanel();
		JPanel set3 = new JPanel();
		JPanel set4 = new JPanel();
		JPanel set5 = new JPanel();

		container.add(set1);
		container.add(set2);
		container.add(set3);
		container.add(set4);
		container.add(set5);

		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 10, 0, 0);
		layout.setConstraints(bjDate, constraints);

		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 0, 0, 0);
		layout.setConstraints(date2TimeStampField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 6;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set1, constraints);

		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 10, 0, 0);
		layout.setConstraints(set2, constraints);

		constraints.gridx = 1;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 0, 0, 0);
		layout.setConstraints(date2TimeStampButton, constraints);

		constraints.gridx = 2;
		constraints.gridy = 7;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set3, constraints);

		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 10, 0, 0);
		layout.setConstraints(set4, constraints);

		constraints.gridx = 1;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets(5, 0, 0, 0);
		layout.setConstraints(bjDateField, constraints);

		constraints.gridx = 2;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(date2TimeStampChoice, constraints);

		constraints.gridx = 3;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(timeStamp, constraints);

		constraints.gridx = 4;
		constraints.gridy = 8;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		layout.setConstraints(set5, constraints);

		date2TimeStampButton.addActionListener(e -> {
			// 重置提示组件颜色
			date2TimeStampField.setForeground(null);
			// Unlike the other converter, blank input returns here without marking the field red.
			if (StringUtils.isBlank(date2TimeStampField.getText())) {
				return;
			}
			int index = date2TimeStampChoice.getSelectedIndex();
			String input = date2TimeStampField.getText();
			String format = "";
			if (index == 0) {
				try {
					// parse reads the text in the formatter's time zone and getTime gives epoch
					// milliseconds. Text whose start does not fit the pattern throws
					// ParseException, which the catch turns into a red field.
					format = String.valueOf(simpleDateFormat.parse(input).getTime());
				} catch (Exception ex) {
					date2TimeStampField.setForeground(JBColor.RED);
					return;
				}
			}
			if (index == 1) {
				try {
					// The pattern has no field finer than seconds, so the millisecond value is a
					// multiple of 1000 and the division loses nothing; 1500000 ms gives 1500.
					format = String.valueOf(simpleDateFormat.parse(input).getTime() / 1000);
				} catch (Exception ex) {
					date2TimeStampField.setForeground(JBColor.RED);
					return;
				}
			}
			bjDateField.setText(format);
			EventUpload.sideBarUpload("日期转时间戳", "time");
		});
	}

	/**
	 * Adds a filler in row 9 spanning ten columns. As the only component with weighty 1 it takes
	 * all spare height, so the rows above stay packed at the top.
	 */
	public void hold() {
		JPanel filler = new JPanel();
		container.add(filler);
		constraints.gridx = 0;
		constraints.gridy = 9;
		constraints.gridwidth = 10;
		constraints.weightx = 0;
		constraints.weighty = 1;
		layout.setConstraints(filler, constraints);
	}

	public JPanel getPanel() {
		return container;
	}

	/**
	 * Item order fixes the indexes the two listeners test: 0 for milliseconds, 1 for seconds.
	 */
	private void setChoice(Choice choice) {
		choice.add("毫秒(ms)");
		choice.add("秒(s)");
	}

	public JTextField getTimeStamp2DateField() {
		return timeStamp2DateField;
	}

	public JTextField getDate2TimeStampField() {
		return date2TimeStampField;
	}

	public JButton getDate2TimeStampButton() {
		return date2TimeStampButton;
	}

	public JButton getTimeStamp2DateButton() {
		return timeStamp2DateButton;
	}

	/**
	 * The toggle button and the timer both send events here and are told apart by source. A click
	 * starts or stops the timer, and each tick rewrites both clock fields from one
	 * currentTimeMillis reading so they always agree.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == timerButton) {
			if (running) {
				timer.stop();
				running = false;
				timerButton.setText("启动");
				timerButton.setIcon(Icons.START);
			} else {
				timer.start();
				running = true;
				timerButton.setText("停止");
				timerButton.setIcon(Icons.STOP);
			}
		}
		if (e.getSource() == timer) {
			long timeMillis = System.currentTimeMillis();
			currentTimeStampField.setText(String.valueOf(timeMillis));
			currentTimeField.setText(simpleDateFormat.format(timeMillis));
		}
	}
}
