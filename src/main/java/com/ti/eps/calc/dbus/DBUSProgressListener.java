package com.ti.eps.calc.dbus;

/**
 * A listener interface for receiving notification of a change in progress of a DBUS operation.
 * 
 */
public interface DBUSProgressListener
{
	/**
	 * Called when the progress of a DBUS operation changes.
	 * 
	 * @param event the progress event.
	 */
	public void dbusProgressChanged(DBUSProgressEvent event);
}
