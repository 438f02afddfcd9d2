package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.dbus.DBUSDeviceCode;

/**
 * The ordinal order of these constants is part of the 16 bit device id built in ActivityType.
 * Reordering or inserting constants changes the codes sent to and read from the calculator.
 */
public enum ActivityDeviceApp {
	/** The AlgACT device app */
	ALGACT("[AlgACT",
		new DBUSDeviceCode[] { DBUSDeviceCode.JAVA }),

	/** The MSact device app */
	MSACT("[MSact", new DBUSDeviceCode[] { DBUSDeviceCode.JAVA });
	
	/** App code string name */
	public String name;
	
	/** Determines which devices you can send this context to */
	private DBUSDeviceCode[] supportedDevices;
		
	/** Constructor */
	private ActivityDeviceApp(String name, DBUSDeviceCode[] supportedDevices) {
		this.name = name;
		this.supportedDevices = supportedDevices;
	}
	/**
	 * Determines if the specified device code is supported by this
	 * context.
	 * 
	 * @param deviceCode device code to determine if it is supported
	 *
	 * @return True if the device is allowed to receive and act on this
	 * context, false if the device should ignore this context.
	 */		
	public boolean supports(DBUSDeviceCode deviceCode) {
		// This is a linear scan by equals, so a null deviceCode simply yields false.
		for (DBUSDeviceCode supportedCode : supportedDevices) {
			if (supportedCode.equals(deviceCode)) {
				return true;
			}
		}
		return false;
	}
}
