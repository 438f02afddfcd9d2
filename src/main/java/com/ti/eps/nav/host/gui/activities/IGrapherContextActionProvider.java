package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.grapher.Grapher;

import javax.swing.JPopupMenu;

/**
 * Gives the grapher's context menu in place of its own.
 */
public interface IGrapherContextActionProvider {

	/**
	 * The menu to show when the given grapher is context-clicked.
	 */
	JPopupMenu getContextMenu(Grapher grapher);
}
