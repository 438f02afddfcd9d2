// Part of the stand-in for the classroom network: one student's handheld, or the teacher's when its
// name is "teacher".
package classroom;

import com.ti.education.nspirejdk.activity.model.IParticipant;

public class Handheld implements IParticipant {

  private final String name;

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

  @Override
  public String toString() {
    return name;
  }
}
