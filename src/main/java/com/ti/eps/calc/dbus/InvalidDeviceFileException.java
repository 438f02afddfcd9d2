package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * Signals that a device file is invalid.
 */
public class InvalidDeviceFileException extends IOException {

	/**
	 * Fixed serial version for this exception class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Builds an InvalidDeviceFileException
	 */
	public InvalidDeviceFileException(String message) {
		super(message);
	}

	public InvalidDeviceFileException(String message, Throwable cause) {
		// Cause is set through initCause after construction, since the IOException constructor
		// used takes only a message.
		super(message);
		initCause(cause);
	}

}
