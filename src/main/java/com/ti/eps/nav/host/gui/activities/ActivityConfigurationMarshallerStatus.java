package com.ti.eps.nav.host.gui.activities;

/**
 * The outcome of bringing an activity's configuration to a new class period.
 */
public enum ActivityConfigurationMarshallerStatus {
	/**
	 * There are only two outcomes, with no separate status for a partial transfer.
	 */
	SUCCESS,
	FAILURE;
}
