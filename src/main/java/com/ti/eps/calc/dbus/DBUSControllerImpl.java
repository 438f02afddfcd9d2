/*
 * Base for link controllers: it takes the packet stream, packet factory and unit code from the
 * device handler. No-listener calls become listener calls with null, and it offers progress-event
 * and throttle helpers. The throttle counters are static and shared by all controllers; throttle
 * ignores its factor and only zeros the last sleep time.
 */
package com.ti.eps.calc.dbus;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DBUSControllerImpl implements DBUSController {
	
    private static final Logger LOGGER = Logger.getLogger("DBUSCommander");
    
	/** Scale factor of sleep time. */
	protected static final int THROTTLE_FACTOR = 0;
	/** Minimum sleep time number. */
	protected static final int MIN_THROTTLE_VALUE = 4;
	/** The minimum throttle time. */
	protected static final int MIN_THROTTLE_TIME = 25;
	
	protected static int numConcurrentCalls = 0;
	protected static int numFailures = 0;
	protected static int qualityIndex = 0;
	protected static int lastSleepTime = 0;
	
	/** An object that represents the code of the connected unit. */
	protected final DBUSDeviceCode unitCode;
	/** Object that is used for I/O communication. */
	protected DBUSPacketIOStream io;
	/** Used to write, read, and verify data. */
	protected DBUSPacketFactory packetFactory;
	
	/**
	 * The unit code comes from the handler, so getDeviceCode reports the handler's code rather
	 * than one read from the unit.
	 */
	public DBUSControllerImpl(DBUSPacketIOStream packetIOStream, DBUSDeviceHandler deviceHandler) {
		io = packetIOStream;
		packetFactory = deviceHandler.getPacketFactory();
		unitCode = deviceHandler.getDeviceCode();
	}
	
	public static void resetThrottle() {
		numConcurrentCalls = 0;
		numFailures = 0;
		qualityIndex = 0;
		lastSleepTime = 0;
	}
	
    @Override
	public DeviceConfiguration requestDeviceConfiguration() throws IOException {
		return requestDeviceConfiguration(null);
	}
	
    @Override
	public abstract DeviceConfiguration requestDeviceConfiguration(DBUSProgressListener progressListener) throws IOException;

	@Override
	public DBUSDeviceCode getDeviceCode() throws IOException {
		return getDeviceCode(null);
	}

	/**
	 * Runs a full configuration request and discards its result, then returns the code fixed at
	 * construction. An IOException from the request propagates before the code is returned.
	 */
	@Override
	public DBUSDeviceCode getDeviceCode(DBUSProgressListener progressListener) throws IOException {
		requestDeviceConfiguration(progressListener);
		return unitCode;
	}
	
	
	
	/* UTILITY METHODS */
	protected static final DBUSProgressEvent fireEvent(DBUSProgressListener listener, String desc, float value, DBUSProgressEvent evnt) {
		// Logs at FINE even with no listener. With a listener, a passed event is reused with its
		// range reset to 0..1, so callers can feed the returned event back in. With no listener,
		// the passed event, possibly null, is returned unchanged.
		if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine(desc);
		if (listener != null) {
			if (evnt == null)
				evnt = new DBUSProgressEvent(desc, 0, 1, value);
			else {
				evnt.setDescription(desc);
				evnt.setMin(0.0f);
				evnt.setMax(1.0f);
				evnt.setValue(value);
			}
			listener.dbusProgressChanged(evnt);
		}
		return evnt;
	}
	
	protected static final void throttle() {
		throttle(THROTTLE_FACTOR);
	}
	
	protected static final void throttle(int factor) {
		// Disable throttle
		lastSleepTime = 0;
	}
	
	public static final int getLastSleepTime() {
		return lastSleepTime;
	}
	
	public static final int getNumConcurrentCalls() {
		return numConcurrentCalls;
	}
	
	public static final int getNumFailures() {
		return numFailures;
	}
	
	public static int getQualityIndex() {
		return qualityIndex;
	}

}
