package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;

/**
 * The number line's prompt as the handheld shows it.
 */
public class NumberlineEquation {

	private final String prompt;

	public NumberlineEquation(String prompt) {
		this.prompt = prompt;
	}

	/**
	 * The prompt in the tokens of the handheld the activity runs on.
	 */
	public byte[] asNative() {
		// Tokens are always made for DBUSDeviceCode.JAVA, and a new token string is built on every
		// call.
		return TiCalc.newTokenString(DBUSDeviceCode.JAVA, prompt).toBytes();
	}
}
