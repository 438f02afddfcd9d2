package com.ti.eps.calc.dbus;

/** 
 * This class reports the status of the connected calculator which
 * includes the Base Code Revision, battery status, hardware revision,
 * and language code.
 */
public interface DeviceInformation extends DeviceMessage
{
	/**
	 * Returns the 4 digit BCD base code revision on the device.
	 * @return the 4 digit BCD base code revision on the device.
	 */
	int getBaseCodeRevision();

	/**
	 * Returns the 4 digit BCD boot code revision on the device.
	 * @return the 4 digit BCD boot code revision on the device.
	 */
	int getBootCodeRevision();

	/**
	 * Returns the consumer and dev configuration version of the hardware.
	 * @return the consumer and dev configuration version.
	 */
	HardwareRevision getHardwareRevision();
	
	/** 
	 * Returns the integer language code found in the device information packet.
	 * @return the language code.
	 */
	int getLanguageCode();
	
	/**
	 * Returns the integer language sub-code found in the device information packet.
	 * @return the language sub-code.
	 */
	int getLanguageSubCode();
}
