package com.ti.eps.calc.dbus;

import java.io.IOException;

/**
 * Signals that no certificate was found.
 */
public class NoCertificateException extends IOException
{
	/**
	 * Carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
