package com.ti.eps.nav.host.gui.activities;

import java.io.Serializable;

/**
 * Base of the data an activity collects: it knows the activity data that owns it and whether it
 * is showing, and reports its changes to the owner.
 */
@SuppressWarnings("serial")
public abstract class AbstractData implements Serializable {

	/**
	 * Transient: after deserialisation the owner is null until setOwner, and changes go
	 * unreported.
	 */
	private transient ActivityData owner;

	private boolean isShowing = true;

	public boolean isShowing() {
		return isShowing;
	}

	public void setShowing(boolean isShowing) {
		this.isShowing = isShowing;
		// Reports even when the value is unchanged.
		notifyChange(ActivityDataEvent.ATTRIBUTE_CHANGE);
	}

	public ActivityData getOwner() {
		return owner;
	}

	public void setOwner(ActivityData owner) {
		// Setting the owner reports nothing.
		this.owner = owner;
	}

	/**
	 * Tells the owner, if there is one yet, that this data changed.
	 */
	protected void notifyChange(ActivityDataEvent.Type type) {
		if (owner != null) {
			owner.dataUpdated(type, this);
		}
	}
}
