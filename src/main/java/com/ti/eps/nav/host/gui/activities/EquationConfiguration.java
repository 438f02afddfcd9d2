package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.equation.EquationHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The configuration for an equation activity: what students may do, the graph window the
 * handhelds show, the number of equations a student enters and the seed equations sent with them.
 */
public class EquationConfiguration extends Configuration {

    private boolean resubmitEquations;
    private boolean allowPreview;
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
    private int numEquationsPerStudent;
    private EquationHandler[] seedEquations;

    public EquationConfiguration() {
        this(null);
    }

    public EquationConfiguration(ActivityConfiguration activityConfiguration) {
        super(activityConfiguration);
    }

    @Override
    public void setToDefault() {
        setResubmitEquations(false);
        setAllowPreview(true);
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
        setNumEquationsPerStudent(1);
        setSeedEquations(new EquationHandler[0]);
    }

    /**
     * The handhelds get the teacher's graph window.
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
    }

    public boolean isResubmitEquations() {
        return resubmitEquations;
    }

    public void setResubmitEquations(boolean resubmitEquations) {
        if (resubmitEquations != this.resubmitEquations) {
            this.resubmitEquations = resubmitEquations;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public boolean isAllowPreview() {
        return allowPreview;
    }

    public void setAllowPreview(boolean allowPreview) {
        if (allowPreview != this.allowPreview) {
            this.allowPreview = allowPreview;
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

    public int getNumEquationsPerStudent() {
        return numEquationsPerStudent;
    }

    public void setNumEquationsPerStudent(int numEquationsPerStudent) {
        if (numEquationsPerStudent != this.numEquationsPerStudent) {
            this.numEquationsPerStudent = numEquationsPerStudent;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public EquationHandler[] getSeedEquations() {
        return seedEquations;
    }

    public void setSeedEquations(EquationHandler[] seedEquations) {
        this.seedEquations = seedEquations;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    /**
     * The seed equations that are valid and not empty.
     */
    public EquationHandler[] getValidSeedEquations() {
        List<EquationHandler> valid = new ArrayList<EquationHandler>();
        for (EquationHandler seed : seedEquations) {
            if (seed.isValid() && !seed.isEmpty()) {
                valid.add(seed);
            }
        }
        return valid.toArray(new EquationHandler[valid.size()]);
    }
}
