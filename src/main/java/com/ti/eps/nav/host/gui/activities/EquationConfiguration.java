/*
 * Holds the settings of an equation activity, including its seed equations, and tells listeners
 * when one changes. The scalar setters fire DEVICE_INFORMATION_CHANGE only when the value differs,
 * while the seed setter fires on every call. getValidSeedEquations filters the stored seeds down
 * to the usable ones.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.math.equation.EquationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration for an equation activity: what students may do, the graph window the
 * handhelds show, the number of equations a student enters and the seed equations sent with them.
 */
public class EquationConfiguration extends WindowConfiguration {

    /**
     * Fields hold Java defaults; seedEquations stays null until setToDefault or setSeedEquations
     * sets it.
     */
    private boolean resubmitEquations;
    private boolean allowPreview;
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
        setWindowToDefault();
        setNumEquationsPerStudent(1);
        setSeedEquations(new EquationHandler[0]);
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
        // The array is kept as given, not copied, and is not compared, so every call fires, even
        // with the same array. Later changes to the caller's array show through getSeedEquations
        // without an event.
        this.seedEquations = seedEquations;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    /**
     * The seed equations that are valid and not empty.
     */
    public EquationHandler[] getValidSeedEquations() {
        List<EquationHandler> valid = new ArrayList<EquationHandler>();
        // Order is kept. Seeds {valid and filled, invalid, valid but empty} give a one-element
        // array, and the default empty array gives an empty result. A null array or a null element
        // throws NullPointerException.
        for (EquationHandler seed : seedEquations) {
            if (seed.isValid() && !seed.isEmpty()) {
                valid.add(seed);
            }
        }
        return valid.toArray(new EquationHandler[valid.size()]);
    }
}
