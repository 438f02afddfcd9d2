package com.ti.eps.nav.host.gui.activities.customComponent;

import com.ti.eps.nav.host.gui.activities.PlotOption;

/**
 * An algorithm that finds a regression curve.
 * 
 * <p>Usage:</p>
 * <ul>
 * <li>To be used as a parameter of a RegressionDisplayer.
 * <li>Implement this for any algorithm to find a regression curve</li>
 * </ul>
 */

public interface RegressionAlgorithm {

  /**
   * Return a String representation of the regression curve
   * 
   * @return RegressionCurve
   */
  Regression getRegression(CustomComponentDataSelector selector);
  
  /**
   * 
   * @param selector
   * @param plotOption
   * @return Regression
   */
  Regression getRegression(CustomComponentDataSelector selector, PlotOption plotOption);
  
  /**
   * Returns the HTML formatted String to title the regression line
   * @return String HTML title
   */
  String getTitleHTML();
}
