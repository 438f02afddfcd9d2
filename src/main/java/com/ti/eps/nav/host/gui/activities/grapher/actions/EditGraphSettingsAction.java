/*
 * Opens a window-settings dialog for a grapher, filled with its current window settings and its
 * graph space's activity model, and owned by the window holding the component that fired the
 * action.
 */
package com.ti.eps.nav.host.gui.activities.grapher.actions;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.eps.nav.host.gui.activities.WindowSettings;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.WindowSettingsDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class EditGraphSettingsAction extends BaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private WindowSettingsDialog dialog;
	private Grapher grapher;

	public EditGraphSettingsAction(Grapher grapher) {
		// The base constructor sets the name, mnemonic and description from this key and calls
		// updateEnableState before grapher is assigned, so that method must not use grapher.
		super("action.editGraphSettings");
		this.grapher = grapher;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		showDialog((JComponent) e.getSource());
	}

	/**
	 * Builds a new dialog on each call, replacing the stored one, and returns true in every case.
	 */
	protected boolean showDialog(JComponent c) {
		WindowSettings settings = grapher.getWindowSettings();
		Window parentWindow = SwingUtilities.getWindowAncestor(c);
		IActivityModel model = grapher.getGraphSpace().getActivityModel();

		// Create the dialog box.
		if (parentWindow instanceof Dialog) {
			dialog = new WindowSettingsDialog((Dialog) parentWindow, settings,
					model);
		} else {
			dialog = new WindowSettingsDialog((Frame) parentWindow, settings,
					model);
		}

		// Show the dialog box.
		dialog.setVisible(true);

		return true;

	}

	@Override
	public void updateEnableState() {
		setEnabled(true);
	}
}
