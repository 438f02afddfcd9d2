// Stand-in for the SDK's participant decorator: gives each participant its decoration.
package com.ti.education.nspirejdk.activity.model;

public interface IParticipantDecorator {

  IParticipantDecoration getDecoration(IParticipant participant);
}
