// Stand-in for the SDK's participant shapes: plot symbols about 20 pixels across, centred on (0,0),
// and the cursor's cross.
package com.ti.education.nspirejdk.activity.resources;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

public class ParticipantShapes {

  public static final NamedShape CURSOR = new NamedShape(cross(10, 2), "cursor");

  private static final NamedShape[] SHAPES = {
    new NamedShape(new Ellipse2D.Double(-10, -10, 20, 20), "circle"),
    new NamedShape(new Rectangle(-9, -9, 18, 18), "square"),
    new NamedShape(new Polygon(new int[] {0, 10, -10}, new int[] {-10, 9, 9}, 3), "triangle"),
    new NamedShape(new Polygon(new int[] {0, 10, 0, -10}, new int[] {-11, 0, 11, 0}, 4), "diamond"),
    new NamedShape(new Polygon(new int[] {0, 10, -10}, new int[] {10, -9, -9}, 3), "inverted triangle"),
    new NamedShape(cross(10, 4), "plus"),
  };

  private static Area cross(int half, int thickness) {
    Area cross = new Area(new Rectangle(-half, -thickness / 2, 2 * half, thickness));
    cross.add(new Area(new Rectangle(-thickness / 2, -half, thickness, 2 * half)));
    return cross;
  }

  public static NamedShape getShape(int index) {
    return SHAPES[index];
  }

  public static int getNumShapes() {
    return SHAPES.length;
  }
}
