package com.ti.eps.nav.host.gui.activities;

/**
 *  An interface that receives data that specifies an activity plot configuration change
 */
public interface ActivityPlotConfigurationListener {
	
	/**
	 * A change occurred to the activity plot configuration.  This is notice
	 * that the change has occurred.  The listener is the party that needs
	 * to determine what the change is and react appropriately.
	 *  
	 *  @param event event information
	 */
    void activityPlotConfigurationChanged(ActivityPlotConfigurationEvent event);
}
