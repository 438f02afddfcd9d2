/*
 * Keeps one shared, synchronized list of the marks placed on the number line, reached through
 * getInstance.
 */
package com.ti.eps.nav.host.gui.activities.numberline;

import java.util.ArrayList;
import java.util.List;

/**
 * The marks placed on the number line.
 */
public class NumberlineModel {

	private static final NumberlineModel INSTANCE = new NumberlineModel();

	private final List<NumberlineUserData> numLineData = new ArrayList<NumberlineUserData>();

	public static NumberlineModel getInstance() {
		return INSTANCE;
	}

	/**
	 * A copy of the marks, in the order they were placed.
	 */
	public synchronized List<NumberlineUserData> getNumLineData() {
		// Returns a copy, so callers can loop over it while marks are added or removed elsewhere.
		return new ArrayList<NumberlineUserData>(numLineData);
	}

	public synchronized void add(NumberlineUserData mark) {
		numLineData.add(mark);
	}

	public synchronized void remove(NumberlineUserData mark) {
		// Removes the first mark that is equal to the argument; does nothing if there is none.
		numLineData.remove(mark);
	}

	public synchronized void clear() {
		numLineData.clear();
	}

	public synchronized int size() {
		return numLineData.size();
	}

	/**
	 * Not synchronized, and the mark need not be in the list; it only sets the mark's showing
	 * flag.
	 */
	public void show(NumberlineUserData mark, boolean showing) {
		mark.setShowing(showing);
	}
}
