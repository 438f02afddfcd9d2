package com.ti.eps.nav.host.gui.activities;

import java.util.EventListener;

/**
 * Told when an activity's configuration or its background image changes.
 */
public interface ActivityConfigurationListener extends EventListener {

	public void activityConfigurationChanged(ActivityConfigurationEvent event);

	/**
	 * Called for background image changes in place of activityConfigurationChanged.
	 */
	public void backgroundImageChanged(ActivityConfigurationEvent event);
}
