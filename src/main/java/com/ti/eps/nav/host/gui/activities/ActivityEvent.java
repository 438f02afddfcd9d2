/*
 * Minimal event carrying only its source; getActivities returns that same object, typed as Object.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

public class ActivityEvent extends EventObject {
	
	private static final long serialVersionUID = -8359135184525238309L;
	
	public ActivityEvent(Object source) {
		super(source);
	}
	
	public Object getActivities() {
		return this.getSource();
	}
	
}
