package com.ti.eps.nav.host.gui.activities;

/**
 * An exception when a WindowSetting is not valid.
 * 
 * 
 */
public class WindowSettingsException extends Exception {
  private static final long serialVersionUID = 1L;

  private boolean invalidX = false;
  /**
   * The bound fields stay 0 unless the matching invalid flag is set, so read them only after
   * checking isInvalidX or isInvalidY.
   */
  private double xmin;
  private double xmax;
  private boolean invalidY = false;
  private double ymin;
  private double ymax;

  /**
   * Marks the x value as invalid.
   * 
   * @param min
   *          minimum value.
   * @param max
   *          maximum value.
   */
  void setInvalidX(double min, double max) {
    // Only the first failing axis is recorded by validateBounds, so at most one of the invalid
    // flags is set per exception.
    this.invalidX = true;
    this.xmin = min;
    this.xmax = max;
  }

  /**
   * Marks the y value as invalid.
   * 
   * @param min
   *          minimum value.
   * @param max
   *          maximum value.
   */
  void setInvalidY(double min, double max) {
    this.invalidY = true;
    this.ymin = min;
    this.ymax = max;
  }

  /**
   * Returns true if the x value is invalid; false otherwise.
   * 
   * @return whether X is invalid.
   */
  public boolean isInvalidX() {
    return this.invalidX;
  }

  /**
   * Returns true if the y value is invalid; false otherwise.
   * 
   * @return whether Y is invalid.
   */
  public boolean isInvalidY() {
    return this.invalidY;
  }

  /**
   * Returns the maximum value of x.
   * 
   * @return the maximum value of x.
   */
  public double getXmax() {
    return this.xmax;
  }

  /**
   * Returns the minimum value of x.
   * 
   * @return the minimum value of x.
   */
  public double getXmin() {
    return this.xmin;
  }

  /**
   * Returns the maximum value of y.
   * 
   * @return the maximum value of y.
   */
  public double getYmax() {
    return this.ymax;
  }

  /**
   * Returns the minimum value of y.
   * 
   * @return the minimum value of y.
   */
  public double getYmin() {
    return this.ymin;
  }
}
