package com.ti.eps.calc.dbus;

/**
 * Alternate extension for DBUSPacket to store data for RTS packets.
 * The layout of this data differs between calculators, so the setters
 * are abstract to allow for device-specific implementations.
 */
public abstract class DBUSPacketRTS extends DBUSPacket {

    public DBUSPacketRTS(DBUSDeviceCode devcode, DBUSCommand cmd,
            byte[] payload) {
        super(devcode, cmd, payload);
    }

    /**
     * Each device subclass encodes these fields into the payload in its own layout.
     */
    public abstract void setDataType(byte dataType);
    public abstract void setSectorSize(short sectorSize);
    public abstract void setPageNum(byte pageNum);
    public abstract void setPageOffset(short pageOffset);
    public abstract void setBlockFlag(byte blockFlag);

}
