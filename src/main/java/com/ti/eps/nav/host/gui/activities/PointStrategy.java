package com.ti.eps.nav.host.gui.activities;

import java.util.List;

/**
 * Strategy used when adding user strategy for styles other than plot (equation).<br/>
 *
 */
public class PointStrategy implements UserTupleStrategy {

    /**
     * Adds the UserTuple to the <code>ActivityData</code> object.
     * 
     * @param activityData
     *            The <code>ActivityData</code> data object.
     * @param tuple
     *            The UserTuple.
     */
    public void addUserTuple(ActivityData activityData, UserTuple tuple) {
        // The list is shared, so appends are synchronized on it to match other writers.
        final List list = activityData.getUserTuples(tuple.getTupleGroup(), true);
        synchronized (list) {
            // Appends at the end, keeping arrival order; no de-duplication is done.
            list.add(list.size(), tuple);
        }
    }
}
