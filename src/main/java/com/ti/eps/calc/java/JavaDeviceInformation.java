package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceInformationImpl;
import com.ti.eps.calc.dbus.HardwareRevision;

import java.nio.ByteOrder;

/**
 * The JAVA device's answer to a request for its information; its hardware revision is named by
 * its code.
 */
public class JavaDeviceInformation extends DeviceInformationImpl {

  public JavaDeviceInformation(DBUSPacket packet) {
    super(packet, ByteOrder.LITTLE_ENDIAN);
  }

  @Override
  public HardwareRevision getHardwareRevision() {
    // Only the low 8 bits of the code are used, written as an unsigned decimal: 0x8C gives "140".
    return new HardwareRevision(Integer.toString(getHardwareRevisionCode() & 0xFF));
  }
}
