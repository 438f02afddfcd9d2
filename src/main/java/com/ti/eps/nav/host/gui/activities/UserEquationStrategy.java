package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * Datatype specific strategy to be applied when adding new user equations
 */
interface UserEquationStrategy {
	/**
	 * Given the existing user equation and the incoming user equation
	 * does it make sense to merge them to come up with a new equation.
	 *
	 * It is the callers responsibility to do the actual merge operation
	 */
	public boolean canMerge(UserEquation existingEquation, UserEquation userEquation);

	/**
	 * Adds the given user equation to the given list of equations by considering
	 * the datatype specific merge operations and perform the operation if possible
	 */
	public void addEquation(
		GraphSpace graphSpace,
		List<UserEquation> equations,
		UserEquation userEquation);

}
