// Part of the stand-in for the classroom network: one student's handheld, or the teacher's when its
// name is "teacher". It keeps the start record it was given and reads each file the program sends
// it back from its bytes, as a handheld would, logging one line a file.
package classroom;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class Handheld implements IParticipant {

  private static final Logger LOG = Logger.getLogger(Handheld.class.getName());
  /** The token that leads the names of the equation variables, and the token of Y1. */
  private static final int EQUATION_NAME_TOKEN = 0x5E;
  private static final int FIRST_EQUATION_NAME = 0x10;

  private final String name;
  private byte[] record;

  Handheld(String name) {
    this.name = name;
  }

  public boolean isTeacher() {
    return name.equalsIgnoreCase("teacher");
  }

  public String getDisplayID() {
    return name;
  }

  public String getDisplayableName() {
    return name;
  }

  /** The start record this handheld was started with. */
  byte[] getRecord() {
    return record;
  }

  /**
   * Starts the activity with the handheld's start record and the files sent with it.
   */
  void start(byte[] record, DeviceFile[] files) throws IOException {
    this.record = record;
    receive(files);
  }

  /**
   * Reads each file back from its bytes: an equation by its variable name and text, the class view
   * by its points and how many of them are this handheld's own.
   */
  void receive(DeviceFile[] files) throws IOException {
    for (DeviceFile sent : files) {
      if (sent == null) {
        continue;
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      sent.save(bytes);
      DeviceFile file = TiCalc.parseDeviceFile(new ByteArrayInputStream(bytes.toByteArray()));
      byte[] data = file.getDatablock();
      byte[] variable = file.getName().toBytes();
      if ("Equation".equals(file.getDataType().getName()) && (variable[0] & 0xFF) == EQUATION_NAME_TOKEN) {
        String text = TiCalc.newEquationHandler(DBUSDeviceCode.JAVA, new ByteArrayInputStream(data)).getAsString();
        LOG.info(name + " received Y" + (variable[1] - FIRST_EQUATION_NAME + 1) % 10 + ": " + text);
      } else if ("Curclass".equals(file.getObjectName())) {
        // Two length bytes, the count of points (low byte first), the count of this handheld's own.
        int points = (data[2] & 0xFF) | (data[3] & 0xFF) << 8;
        LOG.info(name + " received the class view: " + points + " points, " + (data[4] & 0xFF) + " its own");
      }
    }
  }

  @Override
  public String toString() {
    return name;
  }
}
