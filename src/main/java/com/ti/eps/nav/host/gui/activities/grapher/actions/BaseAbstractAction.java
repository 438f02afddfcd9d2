package com.ti.eps.nav.host.gui.activities.grapher.actions;

import com.ti.eps.nav.host.gui.activities.ActivityGrapherStrings;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base for grapher actions that read their text, name and mnemonic from ActivityGrapherStrings
 * using a key prefix; subclasses must implement updateEnableState.
 */
public abstract class BaseAbstractAction extends AbstractAction {
	private static final long serialVersionUID = 9096097471458093217L;
	private static final Logger LOGGER = Logger
			.getLogger(BaseAbstractAction.class.getName());

	public static final String MEDIUM_ICON = "MediumIcon";
	public static final String LARGE_ICON = "LargeIcon";
	public static final String OBJECT_NAME = "ObjectName";

	public BaseAbstractAction() {
		super();
	}

	public BaseAbstractAction(String key) {
		this(key, null, null);
	}

	public BaseAbstractAction(String key, Icon smallIcon, Icon largeIcon) {
		putValue(Action.SMALL_ICON, smallIcon);
		// The largeIcon argument is stored under MEDIUM_ICON, not LARGE_ICON.
		putValue(BaseAbstractAction.MEDIUM_ICON, largeIcon);
		setupProperties(this, key);
		// This calls the abstract updateEnableState from the constructor, so a subclass override
		// runs before the subclass's own fields are assigned.
		updateEnableState();
	}

	private static void setupProperties(Action action, String key) {
		action.putValue(Action.NAME,
				ActivityGrapherStrings.lookupMessage(key + ".text")); //$NON-NLS-1$
		action.putValue(OBJECT_NAME,
				ActivityGrapherStrings.lookupMessage(key + ".name")); //$NON-NLS-1$
		action.putValue(Action.ACTION_COMMAND_KEY, key);

		try {
			// A failed mnemonic lookup is logged and the action is still created, just without a
			// mnemonic.
			action.putValue(Action.MNEMONIC_KEY,
					ActivityGrapherStrings.lookupMnemonic(key + ".mnemonic")); //$NON-NLS-1$
		} catch (StringIndexOutOfBoundsException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		action.putValue(Action.SHORT_DESCRIPTION,
				ActivityGrapherStrings.lookupMessage(key + ".desc")); //$NON-NLS-1$
	}

	/** Updates the enable state of the button. */
	public abstract void updateEnableState();

	/** Try our best to get the frame for dialog boxes. */
	protected Frame getFrameFromSource(EventObject event) {
		Frame frame = null;
		if (event.getSource() instanceof JComponent) {
			Window parentWindow = SwingUtilities
					.getWindowAncestor((JComponent) event.getSource());
			if (parentWindow instanceof Frame) {
				frame = (Frame) parentWindow;
			}
		}
		return frame;
	}

	/** Attempts to handle the dialogs correctly based on the parent. */
	protected Component getParentFromSource(EventObject event) {
		// Get the window ancestor of the source of the event.
		Component parent = getFrameFromSource(event);

		// Now we need to special handle the case of popup menu with a separate
		// lightweight window.
		if (event.getSource() instanceof Component) {
			// Get the source as a component.
			Component source = (Component) event.getSource();

			// If the source's parent is a popup opened by a menu, then use the
			// container of the invoking menu's root pane instead.
			if (source.getParent() instanceof JPopupMenu) {
				JPopupMenu popup = (JPopupMenu) source.getParent();
				if (popup.getInvoker() instanceof JMenu) {
					JMenu menu = (JMenu) popup.getInvoker();
					// A popup menu item's ancestor window is the popup's own window, so the frame
					// is taken from the invoking JMenu's root pane instead; the cast assumes that
					// parent is a Frame.
					if (parent != menu.getRootPane().getParent()) {
						parent = (Frame) menu.getRootPane().getParent();
					}
				}
			}
		}

		// With no frame found, the event source itself becomes the parent, which may be null or
		// not a Component.
		if (parent == null) {
			parent = (Component) event.getSource();
		}

		return parent;
	}
}
