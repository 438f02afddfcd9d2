package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.AbstractData;
import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A (CustomComponent) describes all of the common methods which custom
 * components need to implement and/or abstract methods that need to be
 * extended.
 */
public abstract class CustomComponent  extends AbstractData{
  /**
   * Layers are spaced 100 apart so components can be placed between the named layers.
   */
  public static final int LAYER_BACK = 0;
  public static final int LAYER_BACKGROUND_IMAGE = 100;
  public static final int LAYER_GRID = 200;
  public static final int LAYER_EQUATIONS = 300;
  public static final int LAYER_POINTS = 400;
  public static final int LAYER_FRONT = 500;

  /**
   * The default layer sits just below the points layer, at 399, so custom components draw under
   * user points but above equations.
   */
  private int layer = LAYER_POINTS-1;

  /**
   * Returns the layer which the component is assigned to.
   * 
   * @return an int that represents what layer the component will be drawn on
   */
  public int getLayer() {
    return this.layer;
  }

  /**
   * @param layer
   *          the layer the component will be drawn on
   */
  public void setLayer(int layer) {
    this.layer = layer;
  }

  /**
   * Draws a custom component object on the grapher.
   * 
   * @param grapher
   *          the grapher which the component will be drawn on
   * @param g
   *          Graphics object used to draw
   */
  public abstract void paintComponent(Grapher grapher, Graphics2D g,
      GrapherTransformations g_trans);

  
  /**
   * @return null if we don't want to paint this custom component, or the shape
   *         of this method
   */
  public abstract Shape getShape();
  
  
  /**
   * @return an HTML Formatted <tt>String</tt> representing this
   *         <tt>CustomComponent</tt>.
   */
  public abstract String getAsHtml();

  /**
   * @return an Nspire .2eq Editor compatible line representing this object
   */
  public abstract String getAs2DEditorLine();
}
