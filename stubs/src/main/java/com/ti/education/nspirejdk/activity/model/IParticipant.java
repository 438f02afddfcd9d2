// Stand-in for the SDK's participant: one user of the class, a student or the teacher.
package com.ti.education.nspirejdk.activity.model;

public interface IParticipant {

  boolean isTeacher();

  String getDisplayID();

  String getDisplayableName();
}
