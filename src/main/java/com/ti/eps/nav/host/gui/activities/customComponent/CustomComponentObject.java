package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.grapher.Grapher;
import com.ti.eps.nav.host.gui.activities.grapher.GrapherTransformations;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A CustomComponent is implemented to either display data or restructure data
 * for other uses.
 * <p>
 * CustomComponentDataSelector - selects the data to be displayed
 * <p>
 * CustomComponentDataDisplayer - describes how to paint the component when given
 * specific data
 *
 * <p>Usage:</p>
 * Classes should extend this class if it can be described by a
 * CustomComponentDataSelector and CustomComponentDataDisplayer.
 */
public class CustomComponentObject extends CustomComponent {
  
  private CustomComponentDataSelector selector;
  private CustomComponentDataDisplayer displayer;

  /**
   * @param selector
   *          - provides the data used to paint the component
   * @param displayer
   *          - paints the component
   */
  public CustomComponentObject(CustomComponentDataSelector selector,
      CustomComponentDataDisplayer displayer) {
    // Neither argument is checked for null; a null displayer fails only later, when painting or
    // exporting calls through getDisplayer.
    setSelector(selector);
    setDisplayer(displayer);
  }

  /**
   * Sets the selector the provides data to be drawn
   * 
   * @param selector
   */
  protected void setSelector(CustomComponentDataSelector selector) {
    this.selector = selector;
  }

  /** Returns the selector
   * @return the selector
   */
  protected CustomComponentDataSelector getSelector() {
    return selector;
  }

  /**
   * Sets the displayer which paints the component when given data
   * 
   * @param displayer
   */
  protected void setDisplayer(CustomComponentDataDisplayer displayer) {
    this.displayer = displayer;
  }

  /** Returns the displayer
   * @return the displayer
   */
  protected CustomComponentDataDisplayer getDisplayer() {
    return this.displayer;
  }

  
  @Override
  /**
   * To figure out what to paint, this method asks the selector for data
   * which is then drawn by the displayer.
   */
  public void paintComponent(Grapher grapher, Graphics2D g,
      GrapherTransformations g_trans) {
    // The selector is passed rather than its data, so the displayer fetches fresh data on every
    // paint.
    getDisplayer().paintComponent(grapher, g, g_trans, getSelector());
  }

  @Override
  public Shape getShape() {
    // Shape, HTML and editor output all come from the displayer, so they reflect whatever that
    // displayer last computed.
    return getDisplayer().getShape();
  }
  
  /**
   * @return an HTML Formatted <tt>String</tt> representing this
   *         <tt>CustomComponent</tt>.
   */
  @Override
  public String getAsHtml() {
    return getDisplayer().getAsHtml();
  }

  /**
   * @return an Nspire .2eq Editor compatible line representing this object
   */
  @Override
  public String getAs2DEditorLine() {
    return getDisplayer().getAs2DEditorLine();
  }
}
