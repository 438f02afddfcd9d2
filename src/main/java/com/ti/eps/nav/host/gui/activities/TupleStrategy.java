package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * Strategy used when processing tuples (point, shape, and text).<br/>
 *
 */
class TupleStrategy implements UserTupleStrategy {

	/**
	 * Method addUserTuple.
	 * @param activityData
	 * @param userTuple
	 */
	public void addUserTuple(ActivityData activityData, UserTuple userTuple) {
		// Locking on the returned list keeps removal and append in one atomic step.
		final List<UserTuple> list = activityData.getUserTuples(userTuple.getTupleGroup(), true);
		
		// process the userTuple
		synchronized(list) {
			// only keep the most recent points, shapes, or text from a user
			if(activityData.isUserRequestingClearDropPoints(userTuple.getUser(), true)) {
				// Walks backward so removing by index does not skip entries.
				for(int k = list.size() - 1; k >= 0; k--) {
					final UserTuple uTuple = list.get(k);
					// Assumes every current tuple in the list has a non-null user.
					if(uTuple.isCurrent() && uTuple.getUser().equals(userTuple.getUser())) {
						list.remove(k);		
					}
				}	
			}
			list.add(list.size(), userTuple);
		}
	}
}
