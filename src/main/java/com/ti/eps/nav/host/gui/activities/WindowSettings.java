package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent.EventType;

import java.util.logging.Logger;

/**
 * Objects of this class store individual boundaries and settings for an
 * activity's grapher window. The values of an existing
 * <code>WindowSettings</code> object can be copied into this one with the
 * {@link #copyWindowSettings(WindowSettings)} method.
 * 
 * 
 */
public class WindowSettings {
  private static final Logger LOG = Logger.getLogger(WindowSettings.class
      .getName());

  public static final int DEFAULT_XMIN = -10;
  public static final int DEFAULT_XMAX = 10;
  public static final int DEFAULT_YMIN = -10;
  public static final int DEFAULT_YMAX = 10;
  private static final double DEFAULT_WIDTH = 95;
  private static final double DEFAULT_HEIGHT = 57;

  private static final String VERSION = "1.0";
  public static final boolean COORDS_ON = true;
  public static final boolean GRID_ON = false;
  public static final boolean AXES_ON = true;
  public static final boolean SHOW_LABELS_ON = false;
  public static final int CURSOR_MODE_SELECTION = 0;
  public static final int CURSOR_MODE_PAN = 1;
  public static final int CURSOR_MODE_ZOOM = 2;

  private ActivityConfiguration configuration;

  private transient boolean isAdjusting = false;

  private double xMin = DEFAULT_XMIN;
  private double xMax = DEFAULT_XMAX;
  private double yMin = DEFAULT_YMIN;
  private double yMax = DEFAULT_YMAX;

  private double xScl = 1;
  private double yScl = 1;

  private boolean isCoordsOn = COORDS_ON;
  private boolean isGridOn = GRID_ON;
  private boolean isAxesOn = AXES_ON;
  private boolean showLabels = SHOW_LABELS_ON;
  private String xLabel = "X";
  private String yLabel = "Y";
  private double graphWidth = DEFAULT_WIDTH;
  private double graphHeight = DEFAULT_HEIGHT;
  private long avgPaintTime = 0;
  private int cursorMode= CURSOR_MODE_SELECTION;

  private boolean isBackgroundImageMode = false;

  /**
   * Called by an {@link com.ti.eps.nav.host.gui.activities.ActivityConfiguration}
   * to set the parent configuration.
   * 
   * @param configuration
   *          The ActivityConfiguration parent.
   */
  void setActivityConfiguration(ActivityConfiguration configuration) {
    // Events fire only once a configuration is attached, so this first notification tells the new
    // parent about the current state.
    this.configuration = configuration;
    fireWindowSettingsChanged(EventType.UNSPECIFIED_CHANGE);
  }

  /**
   * Sets the values of this WindowSettings equal to those in the passed in
   * WindowSettings object and fires an event if there are differences. The
   * EventType of the fired event will depend on what values are different.
   * 
   * @param w
   *          the WindowSettings whose values will be coppied.
   */
  public void copyWindowSettings(WindowSettings w) {
    // The event type starts as a single specific kind and drops to UNSPECIFIED_CHANGE once a
    // second group of values differs, so listeners get exactly one event describing either one
    // group or a mix.
    boolean shouldFire = false;
    EventType eventType = EventType.UNSPECIFIED_CHANGE;

    if (this.xMin != w.xMin || this.xMax != w.xMax || this.yMin != w.yMin
        || this.yMax != w.yMax) {
      // shouldFire is still false on this first check, so a bounds difference always yields
      // BOUNDS_CHANGE here.
      if (!shouldFire) {
        eventType = EventType.BOUNDS_CHANGE;
      } else {
        eventType = EventType.UNSPECIFIED_CHANGE;
      }
      shouldFire = true;
    }

    // Values are copied whether or not they differ; the comparison above only decides the event.
    this.xMin = w.xMin;
    this.xMax = w.xMax;
    this.yMin = w.yMin;
    this.yMax = w.yMax;

    if (this.xScl != w.xScl || this.yScl != w.yScl) {
      if (!shouldFire) {
        eventType = EventType.INTERVAL_CHANGE;
      } else {
        eventType = EventType.UNSPECIFIED_CHANGE;
      }
      shouldFire = true;
    }
    this.xScl = w.xScl;
    this.yScl = w.yScl;

    if (this.isCoordsOn != w.isCoordsOn || this.isGridOn != w.isGridOn
        || this.isAxesOn != w.isAxesOn || this.showLabels != w.showLabels
        || !this.xLabel.equals(w.xLabel) || !this.yLabel.equals(w.yLabel)) {
      if (!shouldFire) {
        eventType = EventType.ATTRIBUTE_CHANGE;
      } else {
        eventType = EventType.UNSPECIFIED_CHANGE;
      }
      shouldFire = true;
    }
    this.isCoordsOn = w.isCoordsOn;
    this.isGridOn = w.isGridOn;
    this.isAxesOn = w.isAxesOn;
    this.showLabels = w.showLabels;
    this.xLabel = w.xLabel;
    this.yLabel = w.yLabel;


    // Size and background mode have no event type of their own and always count as a mixed change.
    if (this.graphHeight != w.graphHeight || this.graphWidth != w.graphWidth
        || this.isBackgroundImageMode != w.isBackgroundImageMode) {
      eventType = EventType.UNSPECIFIED_CHANGE;
      shouldFire = true;
    }
    this.graphHeight = w.graphHeight;
    this.graphWidth = w.graphWidth;
    this.isBackgroundImageMode = w.isBackgroundImageMode;
    // Cursor mode is copied but never compared, so a cursor-mode-only difference fires no event.
    this.cursorMode = w.cursorMode;

    // Nothing fires when every compared value already matches, so copying identical settings is
    // silent.
    if (shouldFire) {
      fireWindowSettingsChanged(eventType);
    }
  }

  /**
   * @return the version of this object.
   */
  public String getVersion() {
    return VERSION;
  }

  /**
   * Sets the version of this WindowSettings. This only succeeds when being set
   * to same version number that this object was created with.
   * 
   * @throws IllegalArgumentException
   *           when <code>version</code> is not the same version number that the
   *           <code>WindowSettings</code> implementation understands.
   */
  public void setVersion(String version) {
    // Accepts only the exact VERSION string; null or any other value throws, and nothing is stored
    // on success.
    if (!(VERSION.equals(version))) {
      throw new IllegalArgumentException("Only Version " + VERSION
          + " is supported");
    }
  }

  /**
   * Sets whether or not this is in the process of being adjusted.
   * 
   * @param isAdjusting
   *          True when this is being adjusted.
   */
  public void setAdjusting(boolean isAdjusting) {
    // Fires only on a real transition, so repeated calls with the same flag stay silent.
    if (isAdjusting != this.isAdjusting) {
      this.isAdjusting = isAdjusting;
      fireWindowSettingsChanged(EventType.OPTIMIZATION_CHANGE);
    }
  }

  /**
   * Returns true if this is being adjusting; false otherwise.
   * 
   * @return the current state of this WindowSettings.
   */
  public boolean isAdjusting() {
    return this.isAdjusting;
  }

  /**
   * Returns the graphing window width.
   * 
   * @return the width of the grapher window
   */
  public double getGraphWidth() {
    return this.graphWidth;
  }

  /**
   * Sets the graphing window width.
   * 
   * @param width
   *          the width of the grapher window.
   */
  public void setGraphWidth(double width) {
    // Size and background setters fire no event, unlike the bound and attribute setters.
    this.graphWidth = width;
  }

  /**
   * Returns the graphing window height.
   * 
   * @return the height of the grapher window
   */
  public double getGraphHeight() {
    return this.graphHeight;
  }

  /**
   * Sets the graphing window height.
   * 
   * @param height
   *          the height of the grapher window.
   */
  public void setGraphHeight(double height) {
    this.graphHeight = height;
  }

  /**
   * Returns the width of the default window dimensions.
   * 
   * @return Default grapher width.
   */
  public double getDefaultWidth() {
    return DEFAULT_WIDTH;
  }

  /**
   * Returns the height of the default window dimensions.
   * 
   * @return Default grapher height.
   */
  public double getDefaultHeight() {
    return DEFAULT_HEIGHT;
  }

  /**
   * Sets whether or not to display a background image.
   * 
   * @param isBackgroundImageMode
   *          True when a background image is to be displayed.
   */
  public void setBackgroundImageMode(boolean isBackgroundImageMode) {
    this.isBackgroundImageMode = isBackgroundImageMode;
  }

  /**
   * Returns true when a background image is to be displayed, false otherwise.
   * 
   * @return Whether or not to show a background image.
   */
  public boolean isBackgroundImageMode() {
    return this.isBackgroundImageMode;
  }

  /**
   * Sets the window bounds to the specified values; throws an exception if the
   * values are not valid because one or more of the minimum bounds is larger
   * than or equal to one of the maximum bounds.
   * 
   * @param xmin
   *          the XMin bound.
   * @param xmax
   *          the XMax bound.
   * @param ymin
   *          the YMin bound.
   * @param ymax
   *          the YMax bound.
   * @throws WindowSettingsException
   *           when the values are not valid.
   */
  public void setWindowBounds(double xmin, double xmax, double ymin, double ymax)
      throws WindowSettingsException {
    // Validation comes before any assignment, so invalid bounds leave all four values unchanged.
    validateBounds(xmin, xmax, ymin, ymax);
    // All four bounds are set together with one event, avoiding the invalid intermediate states
    // that single-bound setters could pass through.
    if (this.xMin != xmin || this.xMax != xmax || this.yMin != ymin
        || this.yMax != ymax) {
      this.xMin = xmin;
      this.xMax = xmax;
      this.yMin = ymin;
      this.yMax = ymax;
      fireWindowSettingsChanged(EventType.BOUNDS_CHANGE);
    }
  }

  private void validateBounds(double xmin, double xmax, double ymin, double ymax)
      throws WindowSettingsException {
    // Equal bounds are rejected too, giving a zero-width window; only the x problem is reported
    // when both axes are invalid.
    if (xmin >= xmax) {
      WindowSettingsException e = new WindowSettingsException();
      e.setInvalidX(xmin, xmax);
      throw e;
    } else if (ymin >= ymax) {
      WindowSettingsException e = new WindowSettingsException();
      e.setInvalidY(ymin, ymax);
      throw e;
    }
  }

  /**
   * Sets the default Settings for the grapher window.
   */
  public void setWindowBoundsToDefault() {
    // The defaults satisfy min < max, so this exception is not expected and is only logged at fine
    // level.
    try {
      setWindowBounds(DEFAULT_XMIN, DEFAULT_XMAX, DEFAULT_YMIN, DEFAULT_YMAX);
    } catch (WindowSettingsException e) {
      LOG.fine("Error ocured while setting defaults: " + e.getMessage());
    }
  }

  /**
   * Returns the smallest expressible x value.
   * 
   * @return the xMin boundary.
   */
  public double getXMin() {
    return this.xMin;
  }

  /**
   * Sets the smallest x value in the window bounds and fires a change event.
   * 
   * @param xMin
   *          the new xMin boundary.
   */
  public void setXMin(double xMin) {
    // Unlike setWindowBounds, single-bound setters do not validate, so xMin may end up at or above
    // xMax.
    if (this.xMin != xMin) {
      this.xMin = xMin;
      fireWindowSettingsChanged(EventType.BOUNDS_CHANGE);
    }
  }

  /**
   * Returns the largest expressible x value.
   * 
   * @return the xMax boundary.
   */
  public double getXMax() {
    return this.xMax;
  }

  /**
   * Sets the largest x value in the window bounds and fires a change event.
   * 
   * @param xMax
   *          the new xMax boundary.
   */
  public void setXMax(double xMax) {
    if (this.xMax != xMax) {
      this.xMax = xMax;
      fireWindowSettingsChanged(EventType.BOUNDS_CHANGE);
    }
  }

  /**
   * Returns the smallest expressible y value.
   * 
   * @return the yMin boundary.
   */
  public double getYMin() {
    return this.yMin;
  }

  /**
   * Sets the smallest y value in the window bounds and fires a change event.
   * 
   * @param yMin
   *          the new yMin boundary.
   */
  public void setYMin(double yMin) {
    if (this.yMin != yMin) {
      this.yMin = yMin;
      fireWindowSettingsChanged(EventType.BOUNDS_CHANGE);
    }
  }

  /**
   * Returns the largest expressible y value.
   * 
   * @return the yMax boundary.
   */
  public double getYMax() {
    return this.yMax;
  }

  /**
   * Sets the largest y value in the window bounds and fires a change event.
   * 
   * @param yMax
   *          the new yMax boundary.
   */
  public void setYMax(double yMax) {
    if (this.yMax != yMax) {
      this.yMax = yMax;
      fireWindowSettingsChanged(EventType.BOUNDS_CHANGE);
    }
  }

  /**
   * Returns the x scale.
   * 
   * @return the xScl of this WindowSettings.
   */
  public double getXScl() {
    return this.xScl;
  }

  /**
   * Sets the scale of the implied grid for this WindowSettings to the absolute
   * value of <code>scale</code> and fires an event, as long as the passed in
   * <code>scale</code> does not equal the current scale.
   * 
   * @param scale
   *          the new scale.
   */
  public void setXScl(double scale) {
    // The comparison uses the raw argument, so a negative scale equal in magnitude to the current
    // one, e.g. -1 against 1, still fires an event while the stored value stays 1.
    if (this.xScl != scale) {
      this.xScl = Math.abs(scale);
      fireWindowSettingsChanged(EventType.INTERVAL_CHANGE);
    }
  }

  /**
   * Returns the y scale.
   * 
   * @return the yScl of this WindowSettings
   */
  public double getYScl() {
    return this.yScl;
  }

  /**
   * Sets the scale of the implied grid for this WindowSettings to the absolute
   * value of <code>scale</code> and fires an event, as long as the passed in
   * <code>scale</code> does not equal the current scale.
   * 
   * @param scale
   *          the new scale.
   */
  public void setYScl(double scale) {
    if (this.yScl != scale) {
      this.yScl = Math.abs(scale);
      fireWindowSettingsChanged(EventType.INTERVAL_CHANGE);
    }
  }

  /**
   * Returns true if the coordinates of the axes lines are visible; false
   * otherwise.
   * 
   * @return the value of isCoordsOn.
   */
  public boolean isCoordsOn() {
    return this.isCoordsOn;
  }

  /**
   * Sets whether or not the coordinates of the axes lines are visible.
   * 
   * @param isCoordsOn
   *          Whether or not the coordinates of the axes lines are visible.
   */
  public void setCoordsOn(boolean isCoordsOn) {
    if (this.isCoordsOn != isCoordsOn) {
      this.isCoordsOn = isCoordsOn;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }

  /**
   * Returns true if a grid should be displayed; false otherwise.
   * 
   * @return the value of isGridOn.
   */
  public boolean isGridOn() {
    return this.isGridOn;
  }

  /**
   * Sets whether or not a grid should be displayed.
   * 
   * @param isGridOn
   *          Whether or not a grid should be displayed.
   */
  public void setGridOn(boolean isGridOn) {
    if (this.isGridOn != isGridOn) {
      this.isGridOn = isGridOn;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }

  /**
   * Returns true if axes should be displayed; false otherwise.
   * 
   * @return the value of isAxesOn.
   */
  public boolean isAxesOn() {
    return this.isAxesOn;
  }

  /**
   * Sets whether or not axes should be displayed.
   * 
   * @param isAxesOn
   *          Whether or not axes should be displayed.
   */
  public void setAxesOn(boolean isAxesOn) {
    if (this.isAxesOn != isAxesOn) {
      this.isAxesOn = isAxesOn;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }

  /**
   * Returns true if grid labels should be displayed; false otherwise.
   * 
   * @return whether or not to show the grid labels.
   */
  public boolean isShowingLabels() {
    return this.showLabels;
  }

  /**
   * Sets whether or not to display the grid labels.
   * 
   * @param showLabels
   *          true when the grid labels should be displayed.
   */
  public void setShowingLabels(boolean showLabels) {
    if (this.showLabels != showLabels) {
      this.showLabels = showLabels;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }

  /**
   * Returns the active cursor mode.
   * 
   * @return the cursor mode.
   */  
  public int getCursorMode(){
    return this.cursorMode;
  }
  
  /**
   * Sets the active cursor mode.
   * 
   * @param mode cursor mode.
   */
  public void setCursorMode(int mode){
    // Fires on every call, even when the mode is unchanged, and the value is not range-checked.
    this.cursorMode = mode;
    fireWindowSettingsChanged(EventType.UNSPECIFIED_CHANGE);
  }
  
  /**
   * Returns the label of the x-axis.
   * 
   * @return The label of the x-axis.
   */
  public String getXLabel() {
    return this.xLabel;
  }

  /**
   * Sets the label of the x-axis.
   * 
   * @param label
   *          the new Xlabel.
   */
  public void setXLabel(String label) {
    // trim runs before the null check in validateLabel, so a null label throws
    // NullPointerException here rather than IllegalArgumentException.
    label = label.trim();
    // Comparison uses the trimmed text, so "X " against "X" changes nothing and fires nothing.
    if (!this.xLabel.equals(label)) {
      validateLabel(label);
      this.xLabel = label;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }

  /**
   * Returns the label of the y-axis.
   * 
   * @return The label of the y-axis.
   */
  public String getYLabel() {
    return this.yLabel;
  }

  /**
   * Sets the label of the y-axis.
   * 
   * @param label
   *          the new Ylabel.
   */
  public void setYLabel(String label) {
    label = label.trim();
    if (!this.yLabel.equals(label)) {
      validateLabel(label);
      this.yLabel = label;
      fireWindowSettingsChanged(EventType.ATTRIBUTE_CHANGE);
    }
  }
  
  /**
   * Only null is rejected; an empty or blank label counts as valid.
   */
  public boolean isValidAxisLabel(String label) {
    try {
      validateLabel(label);
    } catch (IllegalArgumentException e) {
      return false;
    }
    return true;
  }
  
  private void validateLabel(String label) {
    if (label == null) {
      throw new IllegalArgumentException("Label cannot be null");
    }    
  }

  private void fireWindowSettingsChanged(EventType eventType) {
    // Without a parent configuration, changes are stored but no listener is told.
    if (this.configuration != null) {
      this.configuration.fireActivityConfigurationChanged(this, eventType);
    }
  }

  /**
   * @param avg
   *          the average paint time
   */
  public void setAvgPaintTime(long avg) {
    avgPaintTime = avg;
  }

  /**
   * @return the average paint time
   */
  public long getAvgPaintTime() {
    return avgPaintTime;
  }
}
