package com.ti.eps.nav.host.gui.activities;

import java.util.Objects;

/**
 * The configuration for a points activity: how students submit the points they drop, the graph
 * window the handhelds show, the cursor's steps and start, and the lists the points go to.
 */
public class CursorConfiguration extends Configuration {

    private boolean manualSubmission;
    private boolean resubmitPoints;
    private boolean viewingCoordPairs;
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
    private int numDropsPerStudent;
    private boolean dependentStepSize;
    private double dependentCursorStepSize;
    private double cursorXStepSize;
    private double cursorYStepSize;
    private String xListName;
    private String yListName;
    private boolean startAtScreenCenter;
    private double cursorStartPositionX;
    private double cursorStartPositionY;

    public CursorConfiguration() {
        this(null);
    }

    public CursorConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    @Override
    public void setToDefault() {
        setManualSubmission(true);
        setResubmitPoints(false);
        setViewingCoordPairs(true);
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
        setNumDropsPerStudent(1);
        setDependentStepSize(true);
        setDependentCursorStepSize(1);
        setCursorXStepSize(1);
        setCursorYStepSize(1);
        setXListName("L1");
        setYListName("L2");
        setStartAtScreenCenter(true);
        setCursorStartPositionX(0);
        setCursorStartPositionY(0);
    }

    /**
     * The handhelds get the teacher's graph window; the points' data set becomes the one plotted.
     */
    @Override
    public void startActivity() {
        WindowSettings ws = getWindowSettings();
        setMinX(ws.getXMin());
        setMaxX(ws.getXMax());
        setMinY(ws.getYMin());
        setMaxY(ws.getYMax());
        setXScl(ws.getXScl());
        setYScl(ws.getYScl());
        getActivityData().getPlotConfiguration().setActiveTupleGroup(getTupleGroup());
    }

    /**
     * The data set of the points, its columns the x and y lists.
     */
    public TupleGroup getTupleGroup() {
        return getActivityData().addUserDataSets(new TupleGroup[] {new TupleGroup(new String[] {xListName, yListName})}, true)[0];
    }

    public boolean isManualSubmission() {
        return manualSubmission;
    }

    public void setManualSubmission(boolean manualSubmission) {
        if (manualSubmission != this.manualSubmission) {
            this.manualSubmission = manualSubmission;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isResubmitPoints() {
        return resubmitPoints;
    }

    public void setResubmitPoints(boolean resubmitPoints) {
        if (resubmitPoints != this.resubmitPoints) {
            this.resubmitPoints = resubmitPoints;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isViewingCoordPairs() {
        return viewingCoordPairs;
    }

    public void setViewingCoordPairs(boolean viewingCoordPairs) {
        if (viewingCoordPairs != this.viewingCoordPairs) {
            this.viewingCoordPairs = viewingCoordPairs;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isAxisOn() {
        return axisOn;
    }

    public void setAxisOn(boolean axisOn) {
        if (axisOn != this.axisOn) {
            this.axisOn = axisOn;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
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

    public int getNumDropsPerStudent() {
        return numDropsPerStudent;
    }

    public void setNumDropsPerStudent(int numDropsPerStudent) {
        if (numDropsPerStudent != this.numDropsPerStudent) {
            this.numDropsPerStudent = numDropsPerStudent;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isDependentStepSize() {
        return dependentStepSize;
    }

    public void setDependentStepSize(boolean dependentStepSize) {
        if (dependentStepSize != this.dependentStepSize) {
            this.dependentStepSize = dependentStepSize;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getDependentCursorStepSize() {
        return dependentCursorStepSize;
    }

    public void setDependentCursorStepSize(double dependentCursorStepSize) {
        if (dependentCursorStepSize != this.dependentCursorStepSize) {
            this.dependentCursorStepSize = dependentCursorStepSize;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getCursorXStepSize() {
        return cursorXStepSize;
    }

    public void setCursorXStepSize(double cursorXStepSize) {
        if (cursorXStepSize != this.cursorXStepSize) {
            this.cursorXStepSize = cursorXStepSize;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getCursorYStepSize() {
        return cursorYStepSize;
    }

    public void setCursorYStepSize(double cursorYStepSize) {
        if (cursorYStepSize != this.cursorYStepSize) {
            this.cursorYStepSize = cursorYStepSize;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public String getXListName() {
        return xListName;
    }

    public void setXListName(String xListName) {
        if (!Objects.equals(xListName, this.xListName)) {
            this.xListName = xListName;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public String getYListName() {
        return yListName;
    }

    public void setYListName(String yListName) {
        if (!Objects.equals(yListName, this.yListName)) {
            this.yListName = yListName;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isStartAtScreenCenter() {
        return startAtScreenCenter;
    }

    public void setStartAtScreenCenter(boolean startAtScreenCenter) {
        if (startAtScreenCenter != this.startAtScreenCenter) {
            this.startAtScreenCenter = startAtScreenCenter;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getCursorStartPositionX() {
        return cursorStartPositionX;
    }

    public void setCursorStartPositionX(double cursorStartPositionX) {
        if (cursorStartPositionX != this.cursorStartPositionX) {
            this.cursorStartPositionX = cursorStartPositionX;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public double getCursorStartPositionY() {
        return cursorStartPositionY;
    }

    public void setCursorStartPositionY(double cursorStartPositionY) {
        if (cursorStartPositionY != this.cursorStartPositionY) {
            this.cursorStartPositionY = cursorStartPositionY;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }
}
