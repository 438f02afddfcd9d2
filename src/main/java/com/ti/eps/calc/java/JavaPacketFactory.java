/*
 * Builds the JAVA device's request packets, each tagged with the device code passed to the
 * superclass. The GET, EPL and DVL requests share one payload layout built by variablePacket.
 * Requests to send flash data get a JavaPacketRTS carrying the data type of a flash application or
 * of base code, and the remaining packets wrap their bytes as given.
 */
package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketFactory;
import com.ti.eps.calc.dbus.DBUSPacketRTS;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TokenString;

/**
 * Packets to the JAVA device. A variable is named by its data type's code followed by the name's
 * bytes; a key press is sent in the length field, low byte first.
 */
public class JavaPacketFactory extends DBUSPacketFactory {

  public JavaPacketFactory() {
    super(DBUSDeviceCode.JAVA);
  }

  private DBUSPacket variablePacket(DBUSCommand command, DBUSDataType dataType, DeviceString name) {
    // A null name gives a payload of the type byte alone, which the directory request relies on; a
    // name of two bytes gives a three-byte payload.
    byte[] nameBytes = name == null ? new byte[0] : name.toBytes();
    byte[] payload = new byte[1 + nameBytes.length];
    payload[0] = dataType.getValue();
    System.arraycopy(nameBytes, 0, payload, 1, nameBytes.length);
    return new DBUSPacket(deviceCode, command, payload);
  }

  @Override
  public DBUSPacket getSetIOAddressPacket(byte[] addressParms) {
    // The address bytes become the payload unchanged.
    return new DBUSPacket(deviceCode, DBUSCommand.SIOA, addressParms);
  }

  @Override
  public DBUSPacket getGetDataObjectPacket(DBUSDataType dataType, TokenString filename) {
    return variablePacket(DBUSCommand.GET, dataType, filename);
  }

  /**
   * Asks for the variable of the Directory Listing type, which the device answers with one packet
   * a variable.
   */
  @Override
  public DBUSPacket getGetDirectoryPacket() {
    return variablePacket(DBUSCommand.GET, JavaDeviceHandler.DATA_TYPE_DIRECTORY_LISTING, null);
  }

  @Override
  public DBUSPacket getExecuteProgramLinkPacket(DBUSDataType dataType, DeviceString filename) {
    return variablePacket(DBUSCommand.EPL, dataType, filename);
  }

  @Override
  public DBUSPacketRTS getRequestToSendFlashApp(short sectorSize, byte sectorCount, short variableLength, byte targetType) {
    JavaPacketRTS rts = new JavaPacketRTS(deviceCode, sectorSize, sectorCount, variableLength, targetType);
    // The data type is set after construction because the constructor takes none; the base code
    // request differs from this one only in this byte.
    rts.setDataType(JavaDeviceHandler.DATA_TYPE_FLASH_APPLICATION.getValue());
    return rts;
  }

  @Override
  public DBUSPacketRTS getRequestToSendBaseCode(short sectorSize, byte sectorCount, short variableLength, byte targetType) {
    JavaPacketRTS rts = new JavaPacketRTS(deviceCode, sectorSize, sectorCount, variableLength, targetType);
    rts.setDataType(JavaDeviceHandler.DATA_TYPE_BASE_CODE.getValue());
    return rts;
  }

  @Override
  public DBUSPacket getTransmitDataPacket(byte[] data) {
    return new DBUSPacket(deviceCode, DBUSCommand.XDP, data);
  }

  @Override
  public DBUSPacket getSendKeyPacket(byte keyValue) {
    // The key byte is followed by a zero byte, giving a two-byte payload.
    return new DBUSPacket(deviceCode, DBUSCommand.SKY, new byte[] {keyValue, 0});
  }

  @Override
  public DBUSPacket getDeleteVariablePacket(DBUSDataType dataType, DeviceString varname) {
    return variablePacket(DBUSCommand.DVL, dataType, varname);
  }
}
