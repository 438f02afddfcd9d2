package com.ti.eps.calc.dbus;

public interface BatteryInformation extends DeviceMessage {
	/**
	 * Gets the battery state transmitted from the calculator.
	 * 
	 * @return the BatteryState object representing the battery state
	 *         reported by the calculator. The possible values are LOW, OK, or
	 *         UNKNOWN.
	 */
	public BatteryState getBatteryState();

}
