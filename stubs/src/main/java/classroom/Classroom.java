// Stand-in for the classroom network with its handhelds. It plays the students and the teacher from
// a plain text file, one submission a line: the participant ("teacher" is the teacher), the kind
// and its values.
//   list NAME V1 V2 ...    a list (LIST), sent only if the start record names it
//   drop X Y               a dropped point (CURSOR), sent as the record's x and y lists
//   cursor X Y             the cursor's position (CURSOR)
//   page V1 V2 ...         a form page (FORM), as many values as the record's fields, or a multiple
//   equation NAME TEXT     an equation (EQUATION)
//   estimate N1 N2 ...     the selected cells or wedges, or the count of shaded rows or wedges
//                          (ESTIMATION)
//   mark VALUE             a mark on the number line (NUMBERLINE)
// Blank lines and lines starting with # are skipped. Each participant's handheld reads the list
// names, field count and shape sizes from its start record, the teacher's or the students', and
// reads back the files the program sends it (see Handheld). stop() ends the play.
package classroom;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.math.MathConverter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class Classroom {

  private static final Logger LOG = Logger.getLogger(Classroom.class.getName());
  private static final MathConverter CONVERTER = TiCalc.getDeviceHandler(DBUSDeviceCode.JAVA).getMathConverter();
  private static final int REAL_SIZE = 9;

  /** The file's submission lines, each split into its words. */
  private final List<String[]> lines = new ArrayList<String[]>();
  private final long delayMillis;
  private final Map<String, Handheld> handhelds = new LinkedHashMap<String, Handheld>();
  private volatile boolean stopped;

  /**
   * @param delayMillis the time between two submissions
   */
  public Classroom(File submissions, long delayMillis) throws IOException {
    for (String line : Files.readAllLines(submissions.toPath(), StandardCharsets.UTF_8)) {
      String[] words = line.trim().split("\\s+");
      if (words.length >= 2 && !words[0].startsWith("#")) {
        lines.add(words);
      }
    }
    this.delayMillis = delayMillis;
  }

  /**
   * Starts the activity on the handhelds of the file's participants with the students' and the
   * teacher's start records, and gives each the files that start the activity.
   */
  public void start(byte[] studentRecord, byte[] teacherRecord, DeviceFile[] files) throws IOException {
    for (String[] words : lines) {
      if (!handhelds.containsKey(words[0])) {
        Handheld handheld = new Handheld(words[0]);
        handhelds.put(words[0], handheld);
        handheld.start(handheld.isTeacher() ? teacherRecord : studentRecord, files);
      }
    }
  }

  /**
   * Sends the files to the participant's handheld.
   */
  public void send(IParticipant to, DeviceFile[] files) throws IOException {
    handhelds.get(to.getDisplayID()).receive(files);
  }

  /**
   * Ends the play: no more submissions are sent.
   */
  public void stop() {
    stopped = true;
  }

  /**
   * Sends the file's submissions, one a line, waiting the delay before each.
   */
  public void play(Submissions to) throws InterruptedException {
    for (String[] words : lines) {
      Thread.sleep(delayMillis);
      if (stopped) {
        return;
      }
      Handheld from = handhelds.get(words[0]);
      byte[] record = from.getRecord();
      String[] values = Arrays.copyOfRange(words, 2, words.length);
      switch (words[1]) {
      case "list":
        if (recordNames(record, 16, 7, record[12]).contains(values[0])) {
          to.listReceived(from, values[0], reals(Arrays.copyOfRange(values, 1, values.length)));
        } else {
          LOG.warning(from + " has no list " + values[0]);
        }
        break;
      case "drop":
        to.listReceived(from, recordName(record, 89), reals(values[0]));
        to.listReceived(from, recordName(record, 96), reals(values[1]));
        break;
      case "cursor":
        to.cursorReceived(from, reals(values));
        break;
      case "page":
        byte[] page = new byte[2 + values.length * REAL_SIZE];
        page[1] = (byte) values.length;
        System.arraycopy(reals(values), 0, page, 2, values.length * REAL_SIZE);
        to.formPageReceived(from, page);
        break;
      case "equation":
        to.equationReceived(from, values[0], String.join("", Arrays.copyOfRange(values, 1, values.length)));
        break;
      case "estimate":
        int[] answer = new int[2 + values.length];
        answer[0] = record[6];
        answer[1] = record[7];
        for (int i = 0; i < values.length; i++) {
          answer[2 + i] = Integer.parseInt(values[i]);
        }
        to.estimateReceived(from, answer);
        break;
      case "mark":
        to.markReceived(from, values[0]);
        break;
      default:
        LOG.warning("Unknown submission: " + String.join(" ", words));
      }
    }
  }

  private static byte[] reals(String... values) {
    byte[] bytes = new byte[values.length * REAL_SIZE];
    for (int i = 0; i < values.length; i++) {
      CONVERTER.deviceFromMathNumber(TiCalc.newMathNumber(DBUSDeviceCode.JAVA, values[i]), bytes, i * REAL_SIZE, 0);
    }
    return bytes;
  }

  /** The 6-byte name at an offset of the start record. */
  private static String recordName(byte[] record, int offset) {
    return TiCalc.newTokenString(DBUSDeviceCode.JAVA, Arrays.copyOfRange(record, offset, offset + 6)).toString();
  }

  private static List<String> recordNames(byte[] record, int first, int step, int count) {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < count; i++) {
      names.add(recordName(record, first + i * step));
    }
    return names;
  }
}
