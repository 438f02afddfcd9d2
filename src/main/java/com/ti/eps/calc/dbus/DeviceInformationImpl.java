package com.ti.eps.calc.dbus;

import java.nio.ByteOrder;

/**
 * Reads the device information payload of an XDP packet at fixed offsets: revisions, battery,
 * hardware, languages.
 */
public abstract class DeviceInformationImpl extends DeviceMessageImpl implements DeviceInformation, BatteryInformation
{
	/**
	 * Byte layout: 0-1 base code, 2-3 boot code, 4 battery, 5 hardware, 6 primary language, 7
	 * language sub-code; 8 bytes in all.
	 */
	private static final int BASECODE_REV_POS = 0; // 2 bytes
	private static final int BOOTCODE_REV_POS = BASECODE_REV_POS + 2; // 2 bytes
	private static final int BATTERY_STATE_POS = BOOTCODE_REV_POS + 2; // 1 byte
	private static final int HW_REV_POS = BATTERY_STATE_POS + 1; // 1 byte
	private static final int LANG_PRI_POS = HW_REV_POS + 1; // 1 byte
	private static final int LANG_SUB_POS = LANG_PRI_POS + 1; // 1 byte

	protected DeviceInformationImpl(DBUSPacket packet, ByteOrder order)
	{
		super(packet,order);
		if (!DBUSCommand.XDP.equals(this.packet.getCommand()))
		{
			throw new IllegalArgumentException("Packet must be a XDP packet");
		}
		// Eight bytes are the minimum for every fixed offset read below; a packet with an empty
		// payload leaves dataBlock null and fails here with NullPointerException.
		if (dataBlock.limit() < 8)
		{
			throw new IllegalArgumentException("Packet is not big enough to be a RDI response XDP packet");
		}
	}

	/**
	 * Returns the 4 digit BCD base code revision on the device.
	 * @return the 4 digit BCD base code revision on the device.
	 */
	public int getBaseCodeRevision()
	{
		// Masking widens the signed short to 0..65535, e.g. bytes 0x91 0x00 give 0x9100, not a
		// negative value.
		return dataBlock.getShort(BASECODE_REV_POS)&0xFFFF;
	}

	/**
	 * Returns the 4 digit BCD boot code revision on the device.
	 * @return the 4 digit BCD boot code revision on the device.
	 */
	public int getBootCodeRevision()
	{
		return dataBlock.getShort(BOOTCODE_REV_POS)&0xFFFF;
	}

    /**
     * Returns the state of the battery. If the state of the
     * battery cannot be determined, {@link BatteryState#BATTERY_UNKNOWN} is returned.
     * Otherwise, {@link BatteryState#BATTERY_LOW} is returned if the battery is detected
     * to be low.
     * 
     * @return the state of the battery.
     */
	public BatteryState getBatteryState()
	{
		// Only bit 0 is tested; a clear bit means unknown, never "good".
		return (dataBlock.get(BATTERY_STATE_POS) & 1) == 1 ? BatteryState.BATTERY_LOW : BatteryState.BATTERY_UNKNOWN;
	}

	/**
	 * Returns the consumer and dev configuration version of the hardware.
	 * @return the consumer and dev configuration version.
	 */
	public abstract HardwareRevision getHardwareRevision();

	protected byte getHardwareRevisionCode()
	{
		return dataBlock.get(HW_REV_POS);
	}
	/**
	 * Returns the integer language code found in the device information packet.
	 * 
	 * @return the language code.
	 */
	public int getLanguageCode()
	{
		// Returned sign-extended, so codes above 0x7F come back negative.
		return dataBlock.get(LANG_PRI_POS);
	}
	/**
	 * Returns the integer language sub-code found in the device information packet.
	 * @return the language sub-code.
	 */
	public int getLanguageSubCode()
	{
		return dataBlock.get(LANG_SUB_POS);
	}   
}
