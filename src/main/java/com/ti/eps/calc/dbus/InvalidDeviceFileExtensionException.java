/*
 * Checked exception carrying a message and, optionally, a cause, both passed straight to
 * Exception.
 */
package com.ti.eps.calc.dbus;

public class InvalidDeviceFileExtensionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidDeviceFileExtensionException(String message)
	{
		super(message);
	}

	public InvalidDeviceFileExtensionException(String message,Throwable cause)
	{
		super(message,cause);
	}
}
