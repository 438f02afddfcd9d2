package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Shows the data a selector picks on the graph, in its own colour; it is handed the selector on
 * every paint.
 */
public abstract class CustomComponentDataDisplayer {

  /**
   * Black until set. setColor does no null check.
   */
  private Color color = Color.black;

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * The selector comes with every paint, so a displayer need not keep one.
   */
  public abstract void paintComponent(Grapher grapher, Graphics2D g,
      GrapherTransformations g_trans, CustomComponentDataSelector selector);

  public abstract Shape getShape();

  public abstract String getAsHtml();

  public abstract String getAs2DEditorLine();
}
