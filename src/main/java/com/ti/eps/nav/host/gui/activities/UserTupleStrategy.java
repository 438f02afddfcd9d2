package com.ti.eps.nav.host.gui.activities;

/**
 * Datatype specific strategy to be applied when adding new user points 
 */
interface UserTupleStrategy {

	/**
	 * Adds the given user point to the given activity data object 
	 * along with the datatype specific add operations
	 */
	public void addUserTuple(ActivityData activityData, UserTuple userPoint);

}
