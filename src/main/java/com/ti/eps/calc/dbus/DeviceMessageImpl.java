package com.ti.eps.calc.dbus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Super class wrapping a DBUSPacket, providing functionality necessary to interpret
 * the info block of a device message.
 */
public class DeviceMessageImpl implements DeviceMessage
{
	/** the packet from which the info is derived **/
	protected DBUSPacket packet;

	/** the underlying data block **/
	protected ByteBuffer dataBlock;

	/**
	 * Constructs an new instance with a DBUSPacket.
	 * @param packet the DBUSPacket from which to derive the info.
	 * @param order the byte order of the payload.
	 */
	protected DeviceMessageImpl(DBUSPacket packet,ByteOrder order)
	{
		if (packet == null)
		{
			throw new IllegalArgumentException("packet argument was null");
		}

		this.packet = packet;

		// An empty or null payload leaves dataBlock null; subclasses must check before use.
		byte[] payload = packet.getPayload();
		if (payload != null && payload.length > 0)
		{
			dataBlock = ByteBuffer.wrap(payload);
			// Absolute reads through this buffer follow the byte order given by the caller.
			dataBlock.order(order);
		}
	}

	public DBUSPacket getDBUSPacket()
	{
		return packet;
	}

	public DBUSDeviceCode getDeviceCode() 	{
		return packet.getDeviceCode();
	}

	public ByteBuffer getDataBlock() {
		// A duplicate shares bytes but has its own position and limit, so callers cannot move this
		// buffer's cursor; it keeps the payload's byte order.
		return dataBlock.duplicate().order(dataBlock.order());
	}
}
