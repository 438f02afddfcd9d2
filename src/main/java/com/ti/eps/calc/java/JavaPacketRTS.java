package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacketRTS;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A request to send one sector of a flash application or the base code. Its payload, little
 * endian: variable length (2), data type (1), name (8), sector size (2), sector count (1), page
 * number (1), page offset (2), block flag (1), target type (1).
 */
public class JavaPacketRTS extends DBUSPacketRTS {

  static final int NAME_SIZE = 8;
  static final int DATA_TYPE_POS = 2;
  static final int NAME_POS = 3;
  static final int SECTOR_SIZE_POS = NAME_POS + NAME_SIZE;
  static final int SECTOR_COUNT_POS = SECTOR_SIZE_POS + 2;
  static final int PAGE_NUM_POS = SECTOR_COUNT_POS + 1;
  static final int PAGE_OFFSET_POS = PAGE_NUM_POS + 1;
  static final int BLOCK_FLAG_POS = PAGE_OFFSET_POS + 2;
  static final int TARGET_TYPE_POS = BLOCK_FLAG_POS + 1;
  /**
   * The offsets work out as type 2, name 3, sector size 11, count 13, page 14, offset 15, flag 17
   * and target 18, which makes SIZE 19 bytes.
   */
  static final int SIZE = TARGET_TYPE_POS + 1;

  private final ByteBuffer fields;

  public JavaPacketRTS(DBUSDeviceCode devcode, short sectorSize, byte sectorCount, short variableLength, byte targetType) {
    super(devcode, DBUSCommand.RTS, new byte[SIZE]);
    // Only absolute puts are used, so the buffer's position never moves and the fields can be set
    // in any order.
    fields = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
    fields.putShort(0, variableLength);
    setSectorSize(sectorSize);
    fields.put(SECTOR_COUNT_POS, sectorCount);
    fields.put(TARGET_TYPE_POS, targetType);
  }

  /**
   * The variable's name, cut or padded with zeros to eight bytes.
   */
  public void setName(byte[] name) {
    for (int i = 0; i < NAME_SIZE; i++) {
      // Every one of the eight bytes is written, so a shorter name also clears what an earlier,
      // longer name left.
      fields.put(NAME_POS + i, i < name.length ? name[i] : 0);
    }
  }

  @Override
  public void setDataType(byte dataType) {
    fields.put(DATA_TYPE_POS, dataType);
  }

  @Override
  public void setSectorSize(short sectorSize) {
    fields.putShort(SECTOR_SIZE_POS, sectorSize);
  }

  @Override
  public void setPageNum(byte pageNum) {
    fields.put(PAGE_NUM_POS, pageNum);
  }

  @Override
  public void setPageOffset(short pageOffset) {
    fields.putShort(PAGE_OFFSET_POS, pageOffset);
  }

  @Override
  public void setBlockFlag(byte blockFlag) {
    fields.put(BLOCK_FLAG_POS, blockFlag);
  }
}
