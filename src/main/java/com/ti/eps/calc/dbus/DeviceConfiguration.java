package com.ti.eps.calc.dbus;

/**
 * Device configuration adds only the base-code flag to the battery information it extends.
 */
public interface DeviceConfiguration extends BatteryInformation
{
	/**
	 * Returns whether a base code is present on the device.
	 * @return whether a base code is present on the device.
	 */
	Boolean isBaseCodePresent();
}
