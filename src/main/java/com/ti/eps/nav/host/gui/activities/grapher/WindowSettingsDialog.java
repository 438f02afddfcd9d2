/*
 * Shows a modal dialog whose fields and check boxes are loaded from a WindowSettings when built
 * and written back only when OK succeeds. build lays out the labelled fields, wires the buttons
 * and loads the current values. apply parses the six numeric fields, tries the bounds on a
 * separate WindowSettings, and copies that into the live one only after every check has passed.
 * mark paints each field it checks to show whether apply refused it.
 */
package com.ti.eps.nav.host.gui.activities.grapher;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.eps.nav.host.gui.activities.ActivityGrapherStrings;
import com.ti.eps.nav.host.gui.activities.MathNumberFormatter;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.WindowSettingsException;
import com.ti.eps.nav.host.gui.utilities.EditableItemFocusTraversalPolicy;
import com.ti.eps.nav.host.gui.utilities.LimitDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The modal dialog that edits the graph window: bounds, scales, grid, axes, coordinates and
 * labels. OK applies them all in one change; bounds whose min is not below the max, and text that
 * is no number, are refused with the field marked.
 */
public class WindowSettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Used both as the visible column count of each text field and as the number passed to its
	 * LimitDocument.
	 */
	private static final int FIELD_LENGTH = 12;
	/**
	 * Background of a refused field; mark swaps it back to the look-and-feel's
	 * TextField.background once the field passes.
	 */
	private static final Color INVALID_COLOR = new Color(255, 200, 200);

	/**
	 * The live settings: read in build and written only by the last step of a successful apply.
	 */
	private final WindowSettings settings;

	final JTextField xMin = field();
	final JTextField xMax = field();
	final JTextField xScl = field();
	final JTextField yMin = field();
	final JTextField yMax = field();
	final JTextField yScl = field();
	final JTextField xLabel = field();
	final JTextField yLabel = field();
	final JCheckBox grid = new JCheckBox(ActivityGrapherStrings.lookupMessage("windowSettings.grid.text"));
	final JCheckBox axes = new JCheckBox(ActivityGrapherStrings.lookupMessage("windowSettings.axes.text"));
	final JCheckBox coords = new JCheckBox(ActivityGrapherStrings.lookupMessage("windowSettings.coordinates.text"));
	final JCheckBox labels = new JCheckBox(ActivityGrapherStrings.lookupMessage("windowSettings.labels.text"));

	public WindowSettingsDialog(Dialog owner, WindowSettings settings, IActivityModel model) {
		// Modal, so setVisible blocks the caller until OK or Cancel disposes the dialog.
		super(owner, true);
		this.settings = settings;
		// settings must be assigned before build, which reads them to fill the fields.
		build(owner);
	}

	public WindowSettingsDialog(Frame owner, WindowSettings settings, IActivityModel model) {
		super(owner, true);
		this.settings = settings;
		build(owner);
	}

	private static JTextField field() {
		JTextField field = new JTextField(FIELD_LENGTH);
		field.setDocument(new LimitDocument(FIELD_LENGTH));
		return field;
	}

	private void build(Window owner) {
		setTitle(ActivityGrapherStrings.lookupMessage("action.editGraphSettings.text"));
		// Zero rows and two columns, so each label shares a row with its field, and the four check
		// boxes fill two more rows.
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		// names and texts are parallel: names[i] builds the message key for the label beside
		// texts[i], e.g. windowSettings.xScl.text for xScl.
		String[] names = {"xMin", "xMax", "xScl", "yMin", "yMax", "yScl", "xLabel", "yLabel"};
		JTextField[] texts = {xMin, xMax, xScl, yMin, yMax, yScl, xLabel, yLabel};
		for (int i = 0; i < names.length; i++) {
			fields.add(new JLabel(ActivityGrapherStrings.lookupMessage("windowSettings." + names[i] + ".text")));
			fields.add(texts[i]);
		}
		fields.add(grid);
		fields.add(axes);
		fields.add(coords);
		fields.add(labels);
		JButton ok = new JButton(ActivityGrapherStrings.lookupMessage("windowSettings.ok.text"));
		JButton cancel = new JButton(ActivityGrapherStrings.lookupMessage("windowSettings.cancel.text"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog closes only when apply accepted everything; otherwise it stays open
				// with the refused fields marked.
				if (apply()) {
					dispose();
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(ok);
		setFocusTraversalPolicy(new EditableItemFocusTraversalPolicy());

		MathNumberFormatter formatter = new MathNumberFormatter();
		xMin.setText(formatter.formatNumber(settings.getXMin()));
		xMax.setText(formatter.formatNumber(settings.getXMax()));
		xScl.setText(formatter.formatNumber(settings.getXScl()));
		yMin.setText(formatter.formatNumber(settings.getYMin()));
		yMax.setText(formatter.formatNumber(settings.getYMax()));
		yScl.setText(formatter.formatNumber(settings.getYScl()));
		xLabel.setText(settings.getXLabel());
		yLabel.setText(settings.getYLabel());
		grid.setSelected(settings.isGridOn());
		axes.setSelected(settings.isAxesOn());
		coords.setSelected(settings.isCoordsOn());
		labels.setSelected(settings.isShowingLabels());
		// pack comes before setLocationRelativeTo, which needs the final size to centre the dialog
		// on the owner.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Applies the fields to the window settings as one change.
	 * @return false, with the refused fields marked, when a number or the bounds are not valid
	 */
	boolean apply() {
		// Index order matters: 0 xMin, 1 xMax, 2 xScl, 3 yMin, 4 yMax, 5 yScl; the bounds call
		// below uses indexes 0, 1, 3 and 4.
		JTextField[] numbers = {xMin, xMax, xScl, yMin, yMax, yScl};
		double[] values = new double[numbers.length];
		boolean valid = true;
		// Every field is parsed before returning, so all bad entries are marked at once: with abc
		// in xScl and 2x in yMax, both turn red and apply returns false before touching the
		// settings.
		for (int i = 0; i < numbers.length; i++) {
			try {
				values[i] = Double.parseDouble(numbers[i].getText().trim());
				mark(numbers[i], false);
			} catch (NumberFormatException e) {
				mark(numbers[i], true);
				valid = false;
			}
		}
		if (!valid) {
			return false;
		}
		// Edits go into a separate WindowSettings seeded from the live one, so a refused bound
		// returns before the live settings are written.
		WindowSettings changed = new WindowSettings();
		changed.copyWindowSettings(settings);
		try {
			changed.setWindowBounds(values[0], values[1], values[3], values[4]);
		} catch (WindowSettingsException e) {
			// The exception tells which axis failed, and the other axis's fields are painted back
			// to normal; e.g. xMin 5 with xMax 2 marks only the two x fields.
			mark(xMin, e.isInvalidX());
			mark(xMax, e.isInvalidX());
			mark(yMin, e.isInvalidY());
			mark(yMax, e.isInvalidY());
			return false;
		}
		changed.setXScl(values[2]);
		changed.setYScl(values[5]);
		changed.setXLabel(xLabel.getText());
		changed.setYLabel(yLabel.getText());
		changed.setGridOn(grid.isSelected());
		changed.setAxesOn(axes.isSelected());
		changed.setCoordsOn(coords.isSelected());
		changed.setShowingLabels(labels.isSelected());
		// The only write to the live settings, done after every check has passed.
		settings.copyWindowSettings(changed);
		return true;
	}

	private static void mark(JTextField field, boolean invalid) {
		// false restores the look-and-feel's default background rather than a fixed colour.
		field.setBackground(invalid ? INVALID_COLOR : UIManager.getColor("TextField.background"));
	}
}
