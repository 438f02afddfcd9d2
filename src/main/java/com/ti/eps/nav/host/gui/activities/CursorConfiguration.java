/*
 * Holds the settings of a points activity and tells the activity's listeners when any of them
 * changes. Each setter stores its value and fires DEVICE_INFORMATION_CHANGE only when the new
 * value differs from the stored one. Doubles, ints and booleans are compared with != and list
 * names with Objects.equals. setToDefault runs those same setters, so it fires only for values
 * that differ from the current ones. startActivity runs the inherited start and then makes the
 * data set built from the x and y list names the plotted one.
 */
package com.ti.eps.nav.host.gui.activities;

import java.util.Objects;

/**
 * The configuration for a points activity: how students submit the points they drop, the graph
 * window the handhelds show, the cursor's steps and start, and the lists the points go to.
 */
public class CursorConfiguration extends WindowConfiguration {

    /**
     * Fields hold Java defaults (false, 0 and null) until setToDefault or the setters change them.
     */
    private boolean manualSubmission;
    private boolean resubmitPoints;
    private boolean viewingCoordPairs;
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
        // The no-argument form passes a null activity configuration to the superclass.
        this(null);
    }

    public CursorConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    @Override
    public void setToDefault() {
        // On a fresh object the comparisons are against the Java defaults.
        // setManualSubmission(true) fires a change, while setResubmitPoints(false) and
        // setCursorStartPositionX(0) find the value already equal and fire nothing. Called again
        // later, it fires only for the settings that had been changed.
        setManualSubmission(true);
        setResubmitPoints(false);
        setViewingCoordPairs(true);
        setWindowToDefault();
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
        super.startActivity();
        // The data set is built from the list names current at this call. Renaming a list
        // afterwards does not change the plotted data set until startActivity runs again.
        getActivityData().getPlotConfiguration().setActiveTupleGroup(getTupleGroup());
    }

    /**
     * The data set of the points, its columns the x and y lists.
     */
    public TupleGroup getTupleGroup() {
        // A new two-column group is built on each call, with the x list first and the y list
        // second, and passed to the activity data with true. The first element of the returned
        // array is used. Null list names are passed as they are.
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

    public int getNumDropsPerStudent() {
        return numDropsPerStudent;
    }

    public void setNumDropsPerStudent(int numDropsPerStudent) {
        // Any int is stored, including zero or a negative count.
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
        // The != test makes NaN count as a change on every call, so it is stored and fired each
        // time. Because -0.0 == 0.0, setting -0.0 over a stored 0.0 is neither stored nor fired.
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
        // Objects.equals makes the test null-safe: setting null over null fires nothing. A name
        // that differs only in letter case counts as a change.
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
