package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Each method receives an ActivityDataEvent. Which payload array, if any, is set depends on the
 * constructor the firing code chose.
 */
public interface ActivityDataListener extends EventListener {
	/*
	 * Xentry visible has changed
	 */
	public void xEntryVisibleChanged(ActivityDataEvent event);
	
	/**
	 * the student's read-only/not read-only status has changed
	 */
	public void teacherMaskingChanged(ActivityDataEvent event);
	
	/**
	 * Number of tuples in the ActivityData object has changed. (either a 
	 * tuple has been added, removed, or modified).
	 * 
	 * @param event
	 */
	public void activityTupleGroupsChanged(ActivityDataEvent event);
	
	/**
	 * the data has been wiped
	 */
	public void activityDataCleared(ActivityDataEvent event);
	
	/**
	 * the data has been updated
	 */
	public void activityDataChanged(ActivityDataEvent event);
}
