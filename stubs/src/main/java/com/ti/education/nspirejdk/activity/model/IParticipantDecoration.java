// Stand-in for the SDK's participant decoration: the symbol and colour that mark one participant.
package com.ti.education.nspirejdk.activity.model;

import com.ti.education.nspirejdk.activity.resources.NamedShape;

import java.awt.Color;

public interface IParticipantDecoration {

  NamedShape getShape();

  Color getColor();
}
