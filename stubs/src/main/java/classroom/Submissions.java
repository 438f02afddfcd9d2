// Part of the stand-in for the classroom network: what the program is handed as the handhelds submit.
package classroom;

import com.ti.education.nspirejdk.activity.model.IParticipant;

public interface Submissions {

  /** A list as the handheld sends it: its values as 9-byte reals, one after another. */
  void listReceived(IParticipant from, String listName, byte[] reals);

  /** A form page: a byte the program skips, the count of values, then the values as 9-byte reals. */
  void formPageReceived(IParticipant from, byte[] page);

  /** The handheld's cursor position while it moves: x and y as two 9-byte reals. */
  void cursorReceived(IParticipant from, byte[] position);

  void equationReceived(IParticipant from, String name, String text);

  /**
   * An estimation answer: the columns or wedges and the rows the start record gave, then the
   * selected cells or wedges (the count of selected rows or wedges for a shaded shape).
   */
  void estimateReceived(IParticipant from, int[] answer);

  /** A mark placed on the number line, as text such as "1.5" or "3/4". */
  void markReceived(IParticipant from, String value);
}
