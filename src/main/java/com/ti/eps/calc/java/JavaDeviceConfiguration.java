package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.BatteryState;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceMessageImpl;

import java.nio.ByteOrder;

/**
 * The JAVA device's answer to a request for its characteristics: a battery byte (1 when low) and
 * a byte that is 1 when the base code is present.
 */
public class JavaDeviceConfiguration extends DeviceMessageImpl implements DeviceConfiguration {

  public JavaDeviceConfiguration(DBUSPacket packet) {
    // Only single bytes are read here, so the byte order has no effect on them.
    super(packet, ByteOrder.LITTLE_ENDIAN);
  }

  public BatteryState getBatteryState() {
    // Any byte other than 1 counts as a good battery.
    return dataBlock.get(0) == 1 ? BatteryState.BATTERY_LOW : BatteryState.BATTERY_OK;
  }

  /**
   * Never returns null; any byte other than 1 means absent.
   */
  public Boolean isBaseCodePresent() {
    return dataBlock.get(1) == 1;
  }
}
