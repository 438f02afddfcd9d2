package com.ti.eps.calc.dbus;

/**
 * Factory class for returning a device-specific implementation of the
 * various packet types.
 */
public abstract class DBUSPacketFactory {

    protected final DBUSDeviceCode deviceCode;
    private final DBUSPacket ackPacket;
    private final DBUSPacket rdiPacket;
    private final DBUSPacket rdyPacket;
    private final DBUSPacket donePacket;
    private final DBUSPacket rioaPacket;

    /**
     * The fixed control packets are built once and shared, so changing one through its setters
     * affects every later caller.
     */
    public DBUSPacketFactory(DBUSDeviceCode deviceCode) {
        this.deviceCode = deviceCode;
        this.ackPacket = new DBUSPacket(deviceCode, DBUSCommand.ACK, null);
        this.rdiPacket = new DBUSPacket(deviceCode, DBUSCommand.RDI, null);
        this.rdyPacket = new DBUSPacket(deviceCode, DBUSCommand.RDY, null);
        this.donePacket = new DBUSPacket(deviceCode, DBUSCommand.DONE, null);
        this.rioaPacket = new DBUSPacket(deviceCode, DBUSCommand.RIOA, null);
    }

    public DBUSPacket getAckPacket() {
        return ackPacket;
    }

    public DBUSPacket getRequestDeviceInformationPacket() {
        return rdiPacket;
    }

    public DBUSPacket getReadyPacket() {
        return rdyPacket;
    }

    public DBUSPacket getDonePacket() {
        return donePacket;
    }

    public DBUSPacket getRequestIOAddressPacket() {
        return rioaPacket;
    }

    /**
     * The layout of the address parameters is defined by each device subclass.
     */
    public abstract DBUSPacket getSetIOAddressPacket(byte[] addressParms);

    /**
     * Returns a GET packet device-specific for this device. The filename
     * string passed in (if a string was passed in) is the string
     * indicating the name of the variable and variable folder(s),
     * but is not yet converted into tokens in the case of devices where this
     * filename is tokenized.
     * 
     * @param dataType the object type to get
     * @param filename the name of the file
     * @return an appropriate command packet
     */
    public abstract DBUSPacket getGetDataObjectPacket(DBUSDataType dataType, TokenString filename);

    public abstract DBUSPacket getGetDirectoryPacket();

    public abstract DBUSPacket getExecuteProgramLinkPacket(DBUSDataType dataType, DeviceString filename);

    /**
     * Returns a Request-to-send Flash App packet for the device.
     * 
     * @see DBUSPacketRTS
     */
    public abstract DBUSPacketRTS getRequestToSendFlashApp(
            short sectorSize, byte sectorCount, short variableLength, byte targetType);
    
    /**
     * Returns a Request-to-send Base Code packet for the device.
     * 
     * @see DBUSPacketRTS
     */
    public abstract DBUSPacketRTS getRequestToSendBaseCode(
            short sectorSize, byte sectorCount, short variableLength, byte targetType);

    /**
     * Returns a Transmit Data packet for the device.
     */
    public abstract DBUSPacket getTransmitDataPacket(byte[] data);

    /**
     * Returns a packet which sends a key to the calculator.
     */
    public abstract DBUSPacket getSendKeyPacket(byte ti83KeyValue);

    /**
     * Returns a packet which deletes the specified variable from the calculator.
     */
    public abstract DBUSPacket getDeleteVariablePacket(DBUSDataType dataType, DeviceString varname);

}
