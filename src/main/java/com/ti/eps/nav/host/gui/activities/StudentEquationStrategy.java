package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * Strategy used when processing equations for students.<br/>
 *
 */
class StudentEquationStrategy extends EquationStrategy {
	
    /** Equation label that is sorted after all other equation names.*/
    private static final String Y_0_EQUATION_LABEL = "Y_0_";

	/**
	 * Method canMerge.
	 * @param userEquationA
	 * @param userEquationB
	 * @return boolean
	 */
	public boolean canMerge(UserEquation userEquationA, UserEquation userEquationB) {
	
		// Non-current equations never merge.
		if(!userEquationA.isCurrent() || !userEquationB.isCurrent()) {
			return false;
		}
		
		// needs to have the same user
		final boolean sameUser = userEquationA.getUser() == null ? userEquationB.getUser() == null : userEquationA.getUser().equals(userEquationB.getUser());

		// the equation needs to have the same equation name (Y1, Y2, etc.)
		final boolean sameEquationName = userEquationA.getEquationName().equals(userEquationB.getEquationName()); 
		
		if(sameUser && sameEquationName) {
			return true;			
		} else {
			return false;
		}
				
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
		
		// Only the identical instance counts as an update; an equal copy does not.
		return userEquationA == userEquationB;
	}	
	
	/**
	 * Method addEquation.
	 * @param graphSpace
	 * @param userEquationList
	 * @param userEquationB
	 */
	public void addEquation(GraphSpace graphSpace, List<UserEquation> userEquationList, UserEquation userEquationB) {
		// Linear insertion point that keeps the list sorted through compare; equal names go after
		// existing ones.
		int k = 0;
		synchronized(userEquationList) {
			for(; k < userEquationList.size(); k++) {
				// keep the equations sorted by their name
				if(compare(userEquationList.get(k), userEquationB) > 0) {
					break;
				}
			}
			userEquationList.add(k, userEquationB);
		}
	}
	
    @Override
	public boolean equals (Object o) {
		return super.equals (o);
	}
	
	@Override
	public int hashCode () {
		return super.hashCode ();
	}
	
	public int compare (Object o1, Object o2) {
		final String y1Name = ((UserEquation) o1).getEquationName ();
		final String y2Name = ((UserEquation) o2).getEquationName ();
		
		// Y_0_ always sorts after every other name; two Y_0_ names compare equal.
		if (y1Name.equals(Y_0_EQUATION_LABEL)) {
	        return (y2Name.equals(Y_0_EQUATION_LABEL)) ? 0 : 1;
	    } else if (y2Name.equals(Y_0_EQUATION_LABEL)) {
	        return -1;    
		} else {
			return y1Name.compareTo (y2Name);
		}		
	}
}
