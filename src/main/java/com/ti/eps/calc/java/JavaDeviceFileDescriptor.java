/*
 * Decodes one directory entry packet into its size, type, archived flag and name, each read at a
 * fixed offset in the constructor and never changed after that.
 */
package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DeviceFileDescriptor;
import com.ti.eps.calc.dbus.DeviceString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * One variable of the JAVA device's directory, read from its packet: size (4), type (1), archived
 * flag (1), name (8), little endian.
 */
public class JavaDeviceFileDescriptor implements DeviceFileDescriptor {

  static final int SIZE = 14;

  private final long size;
  private final int type;
  private final boolean archived;
  private final DeviceString name;

  public JavaDeviceFileDescriptor(byte[] payload) {
    ByteBuffer fields = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
    // The size is read unsigned: bytes FF FF FF FF give 4294967295, not -1.
    size = fields.getInt(0) & 0xFFFFFFFFL;
    type = fields.get(4) & 0xFF;
    archived = fields.get(5) != 0;
    // The eight name bytes, 6 to 13, are cut at the first zero byte.
    name = new JavaTokenString(JavaTokenString.text(Arrays.copyOfRange(payload, 6, SIZE)));
  }

  public long getSize() {
    return size;
  }

  public DeviceString getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public boolean isArchived() {
    return archived;
  }
}
