package com.ti.eps.nav.host.gui.activities;

import java.util.Comparator;

/**
 * Base of the rules for merging a participant's equations into the activity's list; equations
 * are ordered by their names.
 */
abstract class EquationStrategy implements UserEquationStrategy, Comparator<Object> {

	protected abstract boolean isEquationUpdate(UserEquation userEquationA, UserEquation userEquationB);

	public int compare(Object o1, Object o2) {
		// Anything but a UserEquation throws ClassCastException. Names compare as plain strings,
		// case-sensitive, so "Y1" < "Y10" < "Y2".
		return ((UserEquation) o1).getEquationName().compareTo(((UserEquation) o2).getEquationName());
	}
}
