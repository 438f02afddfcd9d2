/*
 * Callbacks for an activity's lifecycle: started, stopped, paused and resumed, each receiving an
 * ActivityEvent.
 */
package com.ti.eps.nav.host.gui.activities;

public interface ActivityListener {
	public void activityStarted( ActivityEvent evt);
	public void activityStopped( ActivityEvent evt);
	public void activityPaused ( ActivityEvent evt);
	public void activityResumed( ActivityEvent evt);
}
