/*
 * Three fixed battery states, each a private-constructor instance keyed by an int id. Since no
 * other instances can be built, equals falls back to object identity, and hashCode is just the id.
 */
package com.ti.eps.calc.dbus;

public class BatteryState {
	private static final int LOW_ID = 0;
	private static final int OK_ID = 1;
	private static final int UNKNOWN_ID = -1;
	public static final BatteryState BATTERY_LOW = new BatteryState(
			LOW_ID);
	public static final BatteryState BATTERY_OK = new BatteryState(
			OK_ID);
	public static final BatteryState BATTERY_UNKNOWN = new BatteryState(
			UNKNOWN_ID);

	private int id;

	private BatteryState(final int id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(final Object obj) {
		return super.equals(obj);
	}

	/**
	 * Any id other than 0 or 1, including the unknown id of -1, prints as unknown.
	 */
	@Override
	public String toString() {
		switch (this.id) {
		case LOW_ID:
			return "BATTERY LOW";
		case OK_ID:
			return "BATTERY OK";
		default:
			return "BATTERY UNKNOWN";
		}
	}
}
