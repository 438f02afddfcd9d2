/*
 * Builds one fixed set of grapher actions for a graph space and hands each out through its own
 * getter. Every action is made once in the constructor and kept in a final field, so a getter
 * returns the same instance on each call and every menu item or button wired to it shares that
 * action's state. All of them work on the one grapher taken from the space here.
 */
package com.ti.eps.nav.host.gui.activities.grapher.actions;

import com.ti.eps.nav.host.gui.activities.GraphSpace;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;

public class GrapherActions {
	private final ZoomShiftGraphAction zoomPlusLittle;
	private final ZoomShiftGraphAction zoomMinusLittle;
	private final ZoomShiftGraphAction zoomPlusBig;
	private final ZoomShiftGraphAction zoomMinusBig;
	private final ZoomShiftGraphAction zoomDefault;
	private final ZoomShiftGraphAction zoomDefaultIn;
	private final ZoomShiftGraphAction zoomDefaultOut;
	private final ZoomShiftGraphAction zoomCustom;
	private final ZoomShiftGraphAction panNorth;
	private final ZoomShiftGraphAction panSouth;
	private final ZoomShiftGraphAction panEast;
	private final ZoomShiftGraphAction panWest;
	private final ZoomShiftGraphAction zoomStats;
	private final ZoomShiftGraphAction zoomDefaultSquare;
	private final ZoomShiftGraphAction zoomQuadOne;
	private final ZoomShiftGraphAction zoomTrig;
	private final EditGraphSettingsAction editWindowSettingsAction;

	/**
	 * The grapher is read from the space only here, so the actions stay bound to it for the life
	 * of this object.
	 */
	public GrapherActions(GraphSpace space) {
		Grapher grapher = space.getGrapher();

		// Double arguments are zoom factors, int arguments are zoom/pan modes.
		zoomPlusLittle = new ZoomShiftGraphAction(grapher, 1.1);
		// Factors come in pairs on either side of 1: 1.1 with .9, and 5.0 with .2.
		zoomMinusLittle = new ZoomShiftGraphAction(grapher, .9);
		zoomPlusBig = new ZoomShiftGraphAction(grapher, 5.0);
		zoomMinusBig = new ZoomShiftGraphAction(grapher, .2);
		// The literal's type picks the constructor, so 0 selects a mode while 0.0 would be read as
		// a zoom factor; these arguments must stay int literals.
		zoomDefault = new ZoomShiftGraphAction(grapher, 0);
		zoomDefaultIn = new ZoomShiftGraphAction(grapher, 1);
		zoomDefaultOut = new ZoomShiftGraphAction(grapher, 2);
		zoomCustom = new ZoomShiftGraphAction(grapher, 3);
		panNorth = new ZoomShiftGraphAction(grapher, 4);
		panSouth = new ZoomShiftGraphAction(grapher, 5);
		panEast = new ZoomShiftGraphAction(grapher, 6);
		panWest = new ZoomShiftGraphAction(grapher, 7);
		zoomStats = new ZoomShiftGraphAction(grapher, 8);
		zoomDefaultSquare = new ZoomShiftGraphAction(grapher, 9);
		// Mode 11 is created before mode 10; the number, not the order of these lines, decides
		// which action each field holds.
		zoomQuadOne = new ZoomShiftGraphAction(grapher, 11);
		zoomTrig = new ZoomShiftGraphAction(grapher, 10);
		editWindowSettingsAction = new EditGraphSettingsAction(grapher);
	}

	public ZoomShiftGraphAction getZoomPlusLittle() {
		return zoomPlusLittle;
	}

	public ZoomShiftGraphAction getZoomMinusLittle() {
		return zoomMinusLittle;
	}

	public ZoomShiftGraphAction getZoomPlusBig() {
		return zoomPlusBig;
	}

	public ZoomShiftGraphAction getZoomMinusBig() {
		return zoomMinusBig;
	}

	public ZoomShiftGraphAction getZoomDefault() {
		return zoomDefault;
	}

	public ZoomShiftGraphAction getZoomDefaultIn() {
		return zoomDefaultIn;
	}

	public ZoomShiftGraphAction getZoomDefaultOut() {
		return zoomDefaultOut;
	}

	public ZoomShiftGraphAction getZoomCustom() {
		return zoomCustom;
	}

	public ZoomShiftGraphAction getPanNorth() {
		return panNorth;
	}

	public ZoomShiftGraphAction getPanSouth() {
		return panSouth;
	}

	public ZoomShiftGraphAction getPanEast() {
		return panEast;
	}

	public ZoomShiftGraphAction getPanWest() {
		return panWest;
	}

	public ZoomShiftGraphAction getZoomStats() {
		return zoomStats;
	}

	public ZoomShiftGraphAction getZoomDefaultSquare() {
		return zoomDefaultSquare;
	}

	/**
	 * Returns the action kept in zoomQuadOne, built with mode 11.
	 */
	public ZoomShiftGraphAction getZoomQuadrantOne() {
		return zoomQuadOne;
	}

	public ZoomShiftGraphAction getZoomTrig() {
		return zoomTrig;
	}

	/**
	 * This is the only action here that is not a ZoomShiftGraphAction; it opens the settings
	 * dialog for the same grapher.
	 */
	public EditGraphSettingsAction getEditWindowSettingsAction() {
		return editWindowSettingsAction;
	}

}
