/*
 * Keeps the graph window that the handhelds are given: the axis and label switches, the x and y
 * bounds, the tick scales and the axis label text. Each setter stores a new value only when it
 * differs from the old one, and then fires a DEVICE_INFORMATION_CHANGE configuration event, so
 * listeners hear of real changes only. setWindowToDefault and startActivity are runs of these
 * setters, and each field that changes fires its own event.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.Objects;

/**
 * The configuration of an activity whose handhelds show a graph window: its bounds, scales, axes
 * and labels. The activity takes the bounds and scales of the teacher's graph window when it
 * starts.
 */
public abstract class WindowConfiguration extends Configuration {

    /**
     * Until setWindowToDefault or a setter runs, the fields hold Java defaults: false, 0.0 and
     * null. A setter called with that same default fires nothing; for example, setMinX(0) on a
     * fresh object fires no event.
     */
    private boolean axisOn;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;
    private double xScl;
    private double yScl;
    private boolean showingLabels;
    private String xLabel;
    private String yLabel;

    public WindowConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    /**
     * The window of a new configuration: -10 to 10 with a scale of 1, axes on, labels X and Y.
     */
    protected void setWindowToDefault() {
        // On a fresh object all ten values differ from the defaults, so this fires ten events. The
        // setters take bounds in any order and store them as given.
        setMinX(-10);
        setMaxX(10);
        setMinY(-10);
        setMaxY(10);
        setXScl(1);
        setYScl(1);
        setShowingLabels(true);
        setXLabel("X");
        setYLabel("Y");
        setAxisOn(true);
    }

    /**
     * The handhelds get the teacher's graph window.
     */
    @Override
    public void startActivity() {
        // Copies only the four bounds and two scales from the window settings. The axis switch,
        // the label switch and the label text keep their configured values.
        WindowSettings ws = getWindowSettings();
        setMinX(ws.getXMin());
        setMaxX(ws.getXMax());
        setMinY(ws.getYMin());
        setMaxY(ws.getYMax());
        setXScl(ws.getXScl());
        setYScl(ws.getYScl());
    }

    public boolean isAxisOn() {
        return axisOn;
    }

    public void setAxisOn(boolean axisOn) {
        // The comparison skips the event when nothing changed, so calling setAxisOn(true) twice
        // fires once.
        if (axisOn != this.axisOn) {
            this.axisOn = axisOn;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        // Doubles are compared with !=, so -0.0 and 0.0 count as equal and fire nothing. A NaN
        // differs even from itself, so setting NaN fires on every call.
        if (minX != this.minX) {
            this.minX = minX;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        if (maxX != this.maxX) {
            this.maxX = maxX;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        if (minY != this.minY) {
            this.minY = minY;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        if (maxY != this.maxY) {
            this.maxY = maxY;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getXScl() {
        return xScl;
    }

    public void setXScl(double xScl) {
        if (xScl != this.xScl) {
            this.xScl = xScl;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getYScl() {
        return yScl;
    }

    public void setYScl(double yScl) {
        if (yScl != this.yScl) {
            this.yScl = yScl;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isShowingLabels() {
        return showingLabels;
    }

    public void setShowingLabels(boolean showingLabels) {
        if (showingLabels != this.showingLabels) {
            this.showingLabels = showingLabels;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setXLabel(String xLabel) {
        // Objects.equals allows either label to be null: null to null fires nothing, and null to
        // "X" fires once.
        if (!Objects.equals(xLabel, this.xLabel)) {
            this.xLabel = xLabel;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public String getYLabel() {
        return yLabel;
    }

    public void setYLabel(String yLabel) {
        if (!Objects.equals(yLabel, this.yLabel)) {
            this.yLabel = yLabel;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }
}
