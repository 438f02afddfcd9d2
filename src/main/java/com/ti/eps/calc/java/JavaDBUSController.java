/*
 * Drives the JAVA device's side of the link on top of the packet stream and packet factory held by
 * the superclass. Each public operation builds a request with the factory, writes it, reads the
 * reply and checks its command, and reports progress at its start and end through fireEvent. The
 * shorter overloads pass a null listener to the full forms. Replies are read strictly in turn on
 * the one stream, so an operation must finish before the next one starts.
 */
package com.ti.eps.calc.java;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSControllerImpl;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketIOStream;
import com.ti.eps.calc.dbus.DBUSProgressEvent;
import com.ti.eps.calc.dbus.DBUSProgressListener;
import com.ti.eps.calc.dbus.DeviceConfiguration;
import com.ti.eps.calc.dbus.DeviceDirectory;
import com.ti.eps.calc.dbus.DeviceFileDescriptor;
import com.ti.eps.calc.dbus.DeviceInformation;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.FlashFile;
import com.ti.eps.calc.dbus.FlashFileSlot;
import com.ti.eps.calc.dbus.TIFlash;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Talks to a JAVA device over the link. Each request is answered by a data packet (XDP), an
 * acknowledgement (ACK), a list of data packets ended by DONE, or an error (EOR) whose one byte is
 * the error code; an error ends the operation with an exception. A flash application or base
 * code is sent sector by sector: a request to send (RTS), the data, and DONE at the end, each
 * acknowledged.
 */
public class JavaDBUSController extends DBUSControllerImpl {

  /** The bytes of one sector of a flash file. */
  static final int SECTOR_SIZE = 256;
  /** The bytes of a page of the device's flash memory, a slot of a flash file. */
  private static final int PAGE_SIZE = 0x4000;

  public JavaDBUSController(DBUSPacketIOStream packetIOStream, DBUSDeviceHandler deviceHandler) {
    super(packetIOStream, deviceHandler);
  }

  /**
   * Writes the packet and reads the reply, which must be of the given command.
   */
  private DBUSPacket request(DBUSPacket packet, DBUSCommand reply) throws IOException {
    // The reply is read right after the write, so each request is paired with the next packet on
    // the stream.
    io.write(packet);
    return reply(reply);
  }

  private DBUSPacket reply(DBUSCommand expected) throws IOException {
    return checked(io.read(), expected);
  }

  /**
   * The reply, which must be of the given command; an error reply ends the operation.
   */
  private DBUSPacket checked(DBUSPacket reply, DBUSCommand expected) throws IOException {
    // An error reply is tested before the expected command, so the caller sees the device's error
    // code rather than a command mismatch.
    if (DBUSCommand.EOR.equals(reply.getCommand())) {
      // An error reply with an empty payload is reported as code 0; the payload byte is signed, so
      // a byte of 0xFF gives -1.
      int code = reply.getLength() > 0 ? reply.getPayload()[0] : 0;
      // Memory full is raised as TIFlash.MemoryFullException; every other code becomes a plain
      // IOException that names the code.
      if (code == TIFlash.MEMORY_FULL) {
        throw new TIFlash.MemoryFullException();
      }
      throw new IOException("The device refused the request with error " + code);
    }
    if (!expected.equals(reply.getCommand())) {
      throw new IOException("Expected " + expected + " but received " + reply);
    }
    return reply;
  }

  @Override
  public DeviceConfiguration requestDeviceConfiguration(DBUSProgressListener progressListener) throws IOException {
    // The event returned at the start is passed back with the finishing call, the same pattern
    // that every operation here follows.
    DBUSProgressEvent event = fireEvent(progressListener, "Requesting device configuration", 0, null);
    // Any reply other than XDP throws before the finishing event fires.
    DeviceConfiguration configuration = new JavaDeviceConfiguration(request(DBUSPacket.RDC_PACKET, DBUSCommand.XDP));
    fireEvent(progressListener, "Received device configuration", 1, event);
    return configuration;
  }

  public DeviceInformation requestDeviceInformation() throws IOException {
    return requestDeviceInformation(null);
  }

  public DeviceInformation requestDeviceInformation(DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Requesting device information", 0, null);
    DeviceInformation information = new JavaDeviceInformation(
        request(packetFactory.getRequestDeviceInformationPacket(), DBUSCommand.XDP));
    fireEvent(progressListener, "Received device information", 1, event);
    return information;
  }

  public byte[] requestIOAddress() throws IOException {
    return requestIOAddress(null);
  }

  public byte[] requestIOAddress(DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Requesting IO address", 0, null);
    // The address is returned as the raw payload bytes of the reply.
    byte[] address = request(packetFactory.getRequestIOAddressPacket(), DBUSCommand.XDP).getPayload();
    fireEvent(progressListener, "Received IO address", 1, event);
    return address;
  }

  public void setIOAddress(byte[] ioAddress) throws IOException {
    setIOAddress(ioAddress, null);
  }

  public void setIOAddress(byte[] ioAddress, DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Setting IO address", 0, null);
    request(packetFactory.getSetIOAddressPacket(ioAddress), DBUSCommand.ACK);
    fireEvent(progressListener, "IO address set", 1, event);
  }

  public DeviceDirectory getDirectory() throws IOException {
    return getDirectory(null);
  }

  public DeviceDirectory getDirectory(DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Requesting directory", 0, null);
    // The directory answer is a series of packets rather than one, so the request is written
    // directly and the entries are read one by one.
    io.write(packetFactory.getGetDirectoryPacket());
    List<DeviceFileDescriptor> files = new ArrayList<DeviceFileDescriptor>();
    // The loop stops at DONE; an EOR or any other command in between throws through checked, and
    // the entries read so far are dropped.
    for (DBUSPacket entry = nextEntry(); entry != null; entry = nextEntry()) {
      files.add(new JavaDeviceFileDescriptor(entry.getPayload()));
    }
    fireEvent(progressListener, "Received directory", 1, event);
    // The entries are copied into an array captured by the anonymous directory, which returns that
    // same array on every call.
    final DeviceFileDescriptor[] descriptors = files.toArray(new DeviceFileDescriptor[files.size()]);
    return new DeviceDirectory() {
      public DeviceFileDescriptor[] getFileDescriptors() {
        return descriptors;
      }
    };
  }

  /**
   * The next entry of a directory, or null at its DONE.
   */
  private DBUSPacket nextEntry() throws IOException {
    DBUSPacket entry = io.read();
    // DONE is tested before checked is called, because checked would reject it for not being XDP.
    return DBUSCommand.DONE.equals(entry.getCommand()) ? null : checked(entry, DBUSCommand.XDP);
  }

  public void sendFlashApp(FlashFile app) throws IOException {
    sendFlashApp(app, null);
  }

  public void sendFlashApp(FlashFile app, DBUSProgressListener progressListener) throws IOException {
    send(app, false, progressListener);
  }

  public void sendBaseCode(FlashFile app) throws IOException {
    sendBaseCode(app, null);
  }

  public void sendBaseCode(FlashFile app, DBUSProgressListener progressListener) throws IOException {
    send(app, true, progressListener);
  }

  /**
   * Sends each slot of the file sector by sector, each sector announced by a request to send that
   * names the file and gives the sector's page and offset.
   */
  private void send(FlashFile file, boolean baseCode, DBUSProgressListener progressListener) throws IOException {
    // The sector total for the whole file goes into every RTS, cast to a byte there, and also
    // serves as the divisor for progress.
    int sectors = file.getNumSectors(SECTOR_SIZE);
    int sent = 0;
    DBUSProgressEvent event = fireEvent(progressListener, "Sending " + file.getDeviceFileName(), 0, null);
    for (Iterator<FlashFileSlot> slots = file.getSlotIterator(); slots.hasNext();) {
      FlashFileSlot slot = slots.next();
      ByteBuffer data = slot.getData();
      // The slot's full length is taken before any sector is read, and it goes into every RTS of
      // that slot.
      short length = (short) data.remaining();
      int offset = 0;
      while (data.hasRemaining()) {
        // Sectors are 256 bytes except the last one of a slot: a 600-byte slot gives 256, 256 and
        // 88.
        byte[] sector = new byte[Math.min(SECTOR_SIZE, data.remaining())];
        // Reading advances the slot buffer's position, and that position is what ends the while
        // loop.
        data.get(sector);
        JavaPacketRTS rts = (JavaPacketRTS) (baseCode
            ? packetFactory.getRequestToSendBaseCode((short) sector.length, (byte) sectors, length, slot.getSlotNum())
            : packetFactory.getRequestToSendFlashApp((short) sector.length, (byte) sectors, length, slot.getSlotNum()));
        rts.setName(file.getDeviceFileName().toBytes());
        // The sector's address is the slot's start plus the bytes already sent from that slot. For
        // start 0x4100 and offset 0x100 the address is 0x4200, which gives page 1 and offset
        // 0x200.
        rts.setPageNum((byte) ((slot.getStartAddress() + offset) / PAGE_SIZE));
        rts.setPageOffset((short) ((slot.getStartAddress() + offset) % PAGE_SIZE));
        // hasRemaining is checked after this sector has been taken, so the flag is 1 only on the
        // last sector of each slot.
        rts.setBlockFlag((byte) (data.hasRemaining() ? 0 : 1));
        // The RTS and the data each need their own ACK before the next packet is sent.
        request(rts, DBUSCommand.ACK);
        request(packetFactory.getTransmitDataPacket(sector), DBUSCommand.ACK);
        offset += sector.length;
        // Progress is sectors sent over the file's total, so 3 of 12 gives 0.25.
        event = fireEvent(progressListener, "Sent sector " + (++sent) + " of " + sectors, (float) sent / sectors, event);
      }
    }
    // One DONE closes the whole file after the last slot; there is no DONE per slot.
    request(packetFactory.getDonePacket(), DBUSCommand.ACK);
    fireEvent(progressListener, "Sent " + file.getDeviceFileName(), 1, event);
  }

  public void executeProgram(DeviceString program) throws IOException {
    executeProgram(program, null);
  }

  public void executeProgram(DeviceString program, DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Executing " + program, 0, null);
    // The program type is looked up for this controller's unit code, so the caller passes only the
    // name.
    DBUSDataType type = DBUSDataType.find(unitCode, DBUSDataType.PROGRAM);
    request(packetFactory.getExecuteProgramLinkPacket(type, program), DBUSCommand.ACK);
    fireEvent(progressListener, "Executed " + program, 1, event);
  }

  public void sendKeys(int[] keys) throws IOException {
    sendKeys(keys, null);
  }

  public void sendKeys(int[] keys, DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Sending keys", 0, null);
    // Each key is its own request and is acknowledged before the next one is sent; an empty array
    // sends nothing and fires only the starting event.
    for (int i = 0; i < keys.length; i++) {
      request(packetFactory.getSendKeyPacket((byte) keys[i]), DBUSCommand.ACK);
      // For 4 keys the fractions are 0.25, 0.5, 0.75 and 1, and no separate finishing event
      // follows them.
      event = fireEvent(progressListener, "Sent key " + (i + 1), (float) (i + 1) / keys.length, event);
    }
  }

  public void deleteVariable(DBUSDataType variableType, DeviceString variableName) throws IOException {
    deleteVariable(variableType, variableName, null);
  }

  public void deleteVariable(DBUSDataType variableType, DeviceString variableName,
      DBUSProgressListener progressListener) throws IOException {
    DBUSProgressEvent event = fireEvent(progressListener, "Deleting " + variableName, 0, null);
    request(packetFactory.getDeleteVariablePacket(variableType, variableName), DBUSCommand.ACK);
    fireEvent(progressListener, "Deleted " + variableName, 1, event);
  }
}
