package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * Strategy used when processing equations for a teacher.<br/>
 *
 */
class TeacherEquationStrategy extends EquationStrategy {

	/**
	 * Method canMerge.
	 * @param userEquationA
	 * @param userEquationB
	 * @return boolean
	 */
	public boolean canMerge(UserEquation userEquationA, UserEquation userEquationB) {
		// Teacher equations merge only when user, equation text and name all match.
		return isEquationUpdate(userEquationA, userEquationB);
	}
	
	/**
	 * Method isEquationUpdate.
	 * @param userEquationA
	 * @param userEquationB
	 * @return boolean
	 */
	protected boolean isEquationUpdate(UserEquation userEquationA, UserEquation userEquationB) {
		
		if(!userEquationA.isCurrent() || !userEquationB.isCurrent()) {
			return false;
		}

		final String eqAStr = userEquationA.getAsString();
		final String eqBStr = userEquationB.getAsString();
	
		final String eqAName = userEquationA.getEquationName();
		final String eqBName = userEquationB.getEquationName();
		          
		// needs to have the same user
        final boolean sameUser = userEquationA.getUser().equals(userEquationB.getUser());

		// needs to have the same equation string
		final boolean sameEquation = eqAStr.equals(eqBStr);

		// needs to have the same equation name
		final boolean sameEquationName = eqAName.equals(eqBName);

		if(sameUser && sameEquation && sameEquationName) {
			return true;			
		} else {
			return false;
		}
	}
	
	/**
	 * Method addEquation.
	 * @param userEquationList
	 * @param userEquation
	 */
	public void addEquation(List<UserEquation> userEquationList, UserEquation userEquation) { 
		// Newest equation goes first, so teacher lists run newest to oldest.
		synchronized(userEquationList) {
			userEquationList.add(0, userEquation);
		}
	}
	
	public void addEquation (GraphSpace graphSpace, List<UserEquation> userEquationList, UserEquation userEquation) {
		userEquationList.add (0, userEquation);
	}
}
