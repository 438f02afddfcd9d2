// Stand-in for the handheld at the other end of the link. It answers the JAVA device's packets over
// a pair of streams from an in-memory set of variables, so that each operation reports or changes
// its state: device characteristics and information, the IO address, the directory, flash
// applications and base code received sector by sector, programs executed, keys pressed and
// variables deleted. It refuses what a handheld refuses with an error packet: an unknown variable
// or program, and data beyond its memory.
package link;

import com.ti.eps.calc.dbus.DBUSCommand;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSPacket;
import com.ti.eps.calc.dbus.DBUSPacketStreamReader;
import com.ti.eps.calc.dbus.DBUSPacketStreamWriter;
import com.ti.eps.calc.dbus.TIFlash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Handheld {

  /** The error code for a variable or program the handheld does not hold. */
  public static final int NO_SUCH_VARIABLE = 3;
  private static final byte DIRECTORY_LISTING = 0x19;
  private static final byte BASE_CODE = 0x23;

  /** A variable: its type, data and archived flag. */
  public static class Variable {
    public final byte type;
    public final byte[] data;
    public final boolean archived;

    public Variable(byte type, byte[] data, boolean archived) {
      this.type = type;
      this.data = data;
      this.archived = archived;
    }
  }

  private final DBUSPacketStreamReader reader;
  private final DBUSPacketStreamWriter writer;
  private final int memorySize;
  private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();
  private final List<Integer> keys = new ArrayList<Integer>();
  private final List<String> executed = new ArrayList<String>();
  private byte[] ioAddress = {0x01, 0x00};
  private byte[] baseCode = new byte[0];
  private String receivingName;
  private byte receivingType;
  private ByteArrayOutputStream receiving;

  /**
   * @param memorySize the bytes of variable data the handheld holds at most
   */
  public Handheld(InputStream fromHost, OutputStream toHost, int memorySize) {
    this.reader = new DBUSPacketStreamReader("handheld", fromHost);
    this.writer = new DBUSPacketStreamWriter("handheld", toHost);
    this.memorySize = memorySize;
  }

  public synchronized void putVariable(String name, byte type, byte[] data, boolean archived) {
    variables.put(name, new Variable(type, data, archived));
  }

  public synchronized Variable getVariable(String name) {
    return variables.get(name);
  }

  public synchronized List<Integer> getKeys() {
    return new ArrayList<Integer>(keys);
  }

  public synchronized List<String> getExecutedPrograms() {
    return new ArrayList<String>(executed);
  }

  public synchronized byte[] getBaseCode() {
    return baseCode;
  }

  /**
   * Answers the host's packets on a thread of its own until the host's stream ends.
   */
  public void start() {
    Thread serving = new Thread(new Runnable() {
      public void run() {
        try {
          while (true) {
            answer(reader.readDBUSPacket());
          }
        } catch (IOException e) {
          // The host closed the link.
        }
      }
    }, "handheld");
    serving.setDaemon(true);
    serving.start();
  }

  private void send(DBUSCommand command, byte[] payload) throws IOException {
    writer.writeDBUSPacket(new DBUSPacket(DBUSDeviceCode.JAVA, command, payload));
  }

  private void refuse(int code) throws IOException {
    receiving = null;
    send(DBUSCommand.EOR, new byte[] {(byte) code});
  }

  private static String name(byte[] bytes, int from, int to) {
    String name = new String(Arrays.copyOfRange(bytes, from, to), StandardCharsets.ISO_8859_1);
    return name.indexOf('\0') < 0 ? name : name.substring(0, name.indexOf('\0'));
  }

  private int used() {
    int used = 0;
    for (Variable variable : variables.values()) {
      used += variable.data.length;
    }
    return used;
  }

  private synchronized void answer(DBUSPacket packet) throws IOException {
    DBUSCommand command = packet.getCommand();
    byte[] payload = packet.getPayload() == null ? new byte[0] : packet.getPayload();
    if (DBUSCommand.RDC.equals(command)) {
      send(DBUSCommand.XDP, new byte[] {0, (byte) (baseCode.length > 0 ? 1 : 0)});
    } else if (DBUSCommand.RDI.equals(command)) {
      send(DBUSCommand.XDP, new byte[] {0x05, 0x01, 0x02, 0x01, 0, 3, 9, 1});
    } else if (DBUSCommand.RIOA.equals(command)) {
      send(DBUSCommand.XDP, ioAddress);
    } else if (DBUSCommand.SIOA.equals(command)) {
      ioAddress = payload;
      send(DBUSCommand.ACK, null);
    } else if (DBUSCommand.GET.equals(command) && payload[0] == DIRECTORY_LISTING) {
      for (Map.Entry<String, Variable> entry : variables.entrySet()) {
        ByteBuffer line = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        line.putInt(entry.getValue().data.length).put(entry.getValue().type).put((byte) (entry.getValue().archived ? 1 : 0));
        line.put(Arrays.copyOf(entry.getKey().getBytes(StandardCharsets.ISO_8859_1), 8));
        send(DBUSCommand.XDP, line.array());
      }
      send(DBUSCommand.DONE, null);
    } else if (DBUSCommand.RTS.equals(command)) {
      String sector = name(payload, 3, 11);
      if (receiving == null || !sector.equals(receivingName)) {
        receivingName = sector;
        receivingType = payload[2];
        receiving = new ByteArrayOutputStream();
      }
      send(DBUSCommand.ACK, null);
    } else if (DBUSCommand.XDP.equals(command) && receiving != null) {
      receiving.write(payload);
      if (receivingType != BASE_CODE && used() + receiving.size() > memorySize) {
        refuse(TIFlash.MEMORY_FULL);
      } else {
        send(DBUSCommand.ACK, null);
      }
    } else if (DBUSCommand.DONE.equals(command) && receiving != null) {
      if (receivingType == BASE_CODE) {
        baseCode = receiving.toByteArray();
      } else {
        variables.put(receivingName, new Variable(receivingType, receiving.toByteArray(), true));
      }
      receiving = null;
      send(DBUSCommand.ACK, null);
    } else if (DBUSCommand.EPL.equals(command)) {
      Variable program = variables.get(name(payload, 1, payload.length));
      if (program == null || program.type != payload[0]) {
        refuse(NO_SUCH_VARIABLE);
      } else {
        executed.add(name(payload, 1, payload.length));
        send(DBUSCommand.ACK, null);
      }
    } else if (DBUSCommand.SKY.equals(command)) {
      keys.add((payload[0] & 0xFF) | (payload[1] & 0xFF) << 8);
      send(DBUSCommand.ACK, null);
    } else if (DBUSCommand.DVL.equals(command)) {
      Variable variable = variables.get(name(payload, 1, payload.length));
      if (variable == null || variable.type != payload[0]) {
        refuse(NO_SUCH_VARIABLE);
      } else {
        variables.remove(name(payload, 1, payload.length));
        send(DBUSCommand.ACK, null);
      }
    } else {
      refuse(0);
    }
  }
}
