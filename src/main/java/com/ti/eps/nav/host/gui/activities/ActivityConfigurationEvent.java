package com.ti.eps.nav.host.gui.activities;

import java.util.EventObject;

/**
 * A change of an activity's configuration: the configuration or window settings that changed,
 * and what kind of change it was.
 */
public class ActivityConfigurationEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Listeners can branch on this. UNSPECIFIED_CHANGE is used when the sender gives no type.
	 */
	public enum EventType {
		UNSPECIFIED_CHANGE,
		ATTRIBUTE_CHANGE,
		DEVICE_INFORMATION_CHANGE,
		BOUNDS_CHANGE,
		INTERVAL_CHANGE,
		OPTIMIZATION_CHANGE;
	}

	private final EventType eventType;

	public ActivityConfigurationEvent(Object source, EventType eventType) {
		super(source);
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}
}
