package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFileImpl;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A variable file of the handheld, holding one variable: the 10-byte signature and a zero byte, a
 * 42-byte comment, the length of the data section, then the data section (the variable entry:
 * entry header length 13, data length, type, 8-byte name, version, archived flag 0x80, data length
 * again, data), then the low 16 bits of the sum of the data section's bytes. Numbers are little
 * endian.
 */
public class JavaDeviceFile extends DeviceFileImpl {

  static final byte[] SIGNATURE = {0x2A, 0x2A, 0x54, 0x49, 0x38, 0x33, 0x46, 0x2A, 0x1A, 0x0A};
  private static final int COMMENT_SIZE = 42;
  private static final int ENTRY_HEADER_SIZE = 13;
  private static final int NAME_SIZE = 8;
  private static final int ARCHIVED = 0x80;
  /** The token that leads the names of the equation variables Y1 to Y9 and Y0. */
  private static final byte EQUATION_NAME_TOKEN = 0x5E;
  private static final byte FIRST_EQUATION_NAME = 0x10;

  public JavaDeviceFile(DBUSDataType dataType) {
    super(dataType);
  }

  public JavaDeviceFile(File file) throws IOException {
    super(file);
  }

  public JavaDeviceFile(InputStream inputStream) throws IOException {
    super(inputStream);
  }

  @Override
  public DBUSDeviceCode getDeviceCode() {
    return DBUSDeviceCode.JAVA;
  }

  @Override
  public String getObjectName() {
    return getName() == null ? null : getName().toString();
  }

  /**
   * Names the file after the equation variable of this index: 0 is Y1, 8 is Y9 and 9 is Y0.
   */
  @Override
  public void setName(int nameCode) {
    // nameCode 0 to 9 gives second bytes 0x10 to 0x19; nameCode 8 gives 0x5E 0x18. Other values
    // just wrap into a byte.
    setName(new JavaTokenString(new byte[] {EQUATION_NAME_TOKEN, (byte) (FIRST_EQUATION_NAME + nameCode)}));
  }

  @Override
  public Object getData() {
    return getDatablock();
  }

  @Override
  public void setData(Object data) {
    setDatablock((byte[]) data);
  }

  @Override
  public void setDatablock(byte[] datablock, boolean copy) {
    // The array is cloned only when copy is set. Otherwise the file shares the caller's array, so
    // later changes to it show here.
    setDatablock(copy && datablock != null ? datablock.clone() : datablock);
  }

  @Override
  public void save(OutputStream outputStream) throws IOException {
    byte[] data = getDatablock();
    // Two bytes of header length, 13 header bytes, two bytes for the repeated data length, then
    // the data: 10 data bytes make 27.
    ByteBuffer entry = ByteBuffer.allocate(2 + ENTRY_HEADER_SIZE + 2 + data.length).order(ByteOrder.LITTLE_ENDIAN);
    entry.putShort((short) ENTRY_HEADER_SIZE).putShort((short) data.length).put(getDataType().getValue());
    // The name is cut or zero-padded to eight bytes. The zero byte that follows is the version.
    entry.put(Arrays.copyOf(getName().toBytes(), NAME_SIZE)).put((byte) 0).put((byte) (isArchived() ? ARCHIVED : 0));
    entry.putShort((short) data.length).put(data);

    // Signature 10, zero byte 1, comment 42, section length 2, the entry, checksum 2: a 27-byte
    // entry gives 84.
    ByteBuffer file = ByteBuffer.allocate(SIGNATURE.length + 1 + COMMENT_SIZE + 2 + entry.capacity() + 2).order(ByteOrder.LITTLE_ENDIAN);
    file.put(SIGNATURE).put((byte) 0).put(new byte[COMMENT_SIZE]).putShort((short) entry.capacity());
    // The checksum covers only the data section, not the signature, comment or length.
    file.put(entry.array()).putShort((short) checksum(entry.array()));
    outputStream.write(file.array());
  }

  @Override
  protected void parseFile(InputStream stream) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The whole stream is read into memory first. It is not closed here.
    stream.transferTo(bytes);
    ByteBuffer file = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    try {
      if (!isValidHeader(file, SIGNATURE)) {
        throw new InvalidDeviceFileException("Not a variable file of this device");
      }
      // Skips the signature, its zero byte and the comment, none of which are kept.
      file.position(SIGNATURE.length + 1 + COMMENT_SIZE);
      // Masked to read the length as unsigned, so sections of up to 65535 bytes work.
      byte[] section = new byte[file.getShort() & 0xFFFF];
      file.get(section);
      // The checksum is tested before parsing, so a damaged section is never partly taken in.
      if ((file.getShort() & 0xFFFF) != checksum(section)) {
        throw new InvalidDeviceFileException("Checksum does not match");
      }
      ByteBuffer entry = ByteBuffer.wrap(section).order(ByteOrder.LITTLE_ENDIAN);
      // Skips the header length and the first data length. The data size comes from the second
      // copy.
      entry.position(4);
      setDataType(DBUSDataType.find(DBUSDeviceCode.JAVA, entry.get()));
      byte[] name = new byte[NAME_SIZE];
      entry.get(name);
      setName(new JavaTokenString(JavaTokenString.text(name)));
      // The version byte is not kept.
      entry.get();
      setArchived((entry.get() & ARCHIVED) != 0);
      byte[] data = new byte[entry.getShort() & 0xFFFF];
      entry.get(data);
      setDatablock(data);
    } catch (RuntimeException e) {
      // Cutting the file short makes the reads throw BufferUnderflowException. Every unchecked
      // exception here is reported as a damaged file.
      throw new InvalidDeviceFileException("Damaged variable file", e);
    }
  }

  /**
   * The low 16 bits of the unsigned byte sum: bytes 0xFF and 0x02 give 0x101.
   */
  private static int checksum(byte[] section) {
    int sum = 0;
    for (byte b : section) {
      sum += b & 0xFF;
    }
    return sum & 0xFFFF;
  }
}
