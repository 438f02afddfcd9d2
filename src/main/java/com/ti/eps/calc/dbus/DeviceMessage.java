package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;

/**
 * This interface represents a DBUS message.
 */
public interface DeviceMessage {

	/**
	 * Returns the DBUSPacket underlying this message. This packet will be a <code>XDG</code> packet
	 * for outgoing messages, and a <code>XDP</code> packet for incoming messages.
	 * @return the underlying packet.
	 */
	DBUSPacket getDBUSPacket();
	
	/**
	 * Returns the target DeviceCode for this message.
	 * @return the target DeviceCode for this message.
	 */
	DBUSDeviceCode getDeviceCode();
	
	/**
	 * Returns a duplicate ByteBuffer backed by the payload of the underlying packet.
	 * @return the ByteBuffer.
	 */
	ByteBuffer getDataBlock();
}
